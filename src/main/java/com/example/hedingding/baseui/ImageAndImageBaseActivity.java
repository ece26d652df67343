/*
 * Wraps the screen's layout in BothImageBarHelper's base layout and forwards the toolbar title and
 * visibility calls to that helper.
 */
package com.example.hedingding.baseui;

import android.view.View;

import com.example.hedingding.viewhelper.BothImageBarHelper;

/**
 * A screen under a toolbar with an image on each side.
 */
public abstract class ImageAndImageBaseActivity extends BaseActivity {

    private BothImageBarHelper mBarHelper;

    @Override
    protected View createContentView(int layoutID) {
        // The helper exists only after BaseActivity.onCreate reaches setContentView, so the
        // toolbar setters can be called from initToolBar on, not from initData.
        mBarHelper = new BothImageBarHelper(layoutID, this);
        return mBarHelper.getBaseLayout();
    }

    @Override
    public void setToolBarTitle(String title) {
        mBarHelper.setToolBarTitleContent(title);
    }

    @Override
    public void setToolBarTitleVisibility(int visibility) {
        mBarHelper.setToolBarTitleVisibility(visibility);
    }

    @Override
    public void setLeftLayoutVisibility(int visibility) {
        mBarHelper.setToolBarLeftLayoutVisibility(visibility);
    }

    @Override
    public void setRightLayoutVisibility(int visibility) {
        mBarHelper.setToolBarRightLayoutVisibility(visibility);
    }
}
