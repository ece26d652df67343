/*
 * Another plain screen customised only by its toolbar title.
 */
package com.example.hedingding.ui;

import com.example.hedingding.baseui.PlainScreenActivity;

public class RobertActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "视频机器人";
    }
}
