package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class StuHomeWork_Act extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "作业";
    }
}
