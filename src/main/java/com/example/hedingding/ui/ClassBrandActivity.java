package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class ClassBrandActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "班牌管家";
    }
}
