package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class PostMarkActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "上传成绩";
    }
}
