package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class BindPhoneActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "亲情号设置";
    }
}
