package com.example.hedingding.ui.payui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class OrderInfoActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "订单信息";
    }
}
