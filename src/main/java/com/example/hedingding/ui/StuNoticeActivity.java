package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class StuNoticeActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "通知公告";
    }
}
