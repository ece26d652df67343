/*
 * Plain screen that shows its right toolbar action, labelled as the class circle, and opens the IM
 * conversation list from it.
 */
package com.example.hedingding.ui;

import android.view.View;
import android.widget.TextView;

import com.example.hedingding.baseui.PlainScreenActivity;

import io.rong.imkit.RongIM;

/**
 * The home-school tab; its right action opens the class circle, the IM conversation list.
 */
public class HomeSchoolEduActivity extends PlainScreenActivity {

    @Override
    protected String getScreenTitle() {
        return "家校共育";
    }

    @Override
    public void initToolBar() {
        // super runs first so the base toolbar setup is done before the right layout is made
        // visible.
        super.initToolBar();
        setRightLayoutVisibility(View.VISIBLE);
    }

    @Override
    public void changeRightContent(View rightView) {
        ((TextView) rightView).setText("班级圈");
    }

    @Override
    public void onRightAction(View view) {
        RongIM.getInstance().startConversationList(this);
    }
}
