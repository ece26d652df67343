package com.example.hedingding.ui;

/**
 * Picks the course of the marks as the homework screen does.
 */
public class PostMarkActivity extends MakeHomeWorkActivity {

    @Override
    protected String getScreenTitle() {
        return "上传成绩";
    }
}
