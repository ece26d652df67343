package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class StuSyllabusActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "课程表";
    }
}
