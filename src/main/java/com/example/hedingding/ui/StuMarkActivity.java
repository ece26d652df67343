package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class StuMarkActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "成绩";
    }
}
