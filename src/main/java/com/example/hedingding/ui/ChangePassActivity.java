package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class ChangePassActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "修改密码";
    }
}
