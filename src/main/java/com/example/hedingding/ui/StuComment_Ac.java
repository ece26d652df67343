package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class StuComment_Ac extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "学生点评";
    }
}
