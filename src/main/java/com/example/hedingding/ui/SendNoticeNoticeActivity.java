package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class SendNoticeNoticeActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "发送通知";
    }
}
