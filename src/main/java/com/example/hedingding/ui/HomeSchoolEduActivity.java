package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class HomeSchoolEduActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "家校共育";
    }
}
