/*
 * Hosts the conversation list layout under a toolbar that keeps only the back action, which closes
 * the screen.
 */
package com.example.hedingding.ui;

import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;

public class RCConversationListActivity extends ImageAndTextBaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.rc_conversation_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
        setToolBarTitleVisibility(View.GONE);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindDataToView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onLeftAction(View v) {
        finish();
    }
}
