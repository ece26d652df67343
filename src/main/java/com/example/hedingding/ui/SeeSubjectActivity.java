package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class SeeSubjectActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "科目成绩";
    }
}
