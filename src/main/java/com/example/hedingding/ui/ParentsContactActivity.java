package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class ParentsContactActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "通讯录";
    }
}
