package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class MakeHomeWorkActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "布置作业";
    }
}
