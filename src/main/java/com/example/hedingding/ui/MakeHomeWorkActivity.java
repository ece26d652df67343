package com.example.hedingding.ui;

public class MakeHomeWorkActivity extends ChoiceRowActivity {

    @Override
    protected String getScreenTitle() {
        return "布置作业";
    }

    @Override
    protected String choiceTitle() {
        return "选择科目";
    }
}
