package com.example.hedingding.ui.payui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class PostInfoActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "实名信息";
    }
}
