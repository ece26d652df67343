package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class CommentStuActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "点评学生";
    }
}
