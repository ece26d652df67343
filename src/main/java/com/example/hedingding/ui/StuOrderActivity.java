package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class StuOrderActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "订单列表";
    }
}
