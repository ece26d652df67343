package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class BaiDuMapActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "位置";
    }
}
