/*
 * A plain screen whose only customisation is its toolbar title.
 */
package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class HappySchool extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "亲子乐园";
    }
}
