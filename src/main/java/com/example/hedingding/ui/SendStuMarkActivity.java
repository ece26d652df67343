package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class SendStuMarkActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "发送成绩";
    }
}
