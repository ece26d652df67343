package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class WjxShopActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "商城";
    }
}
