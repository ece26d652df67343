/*
 * Wraps the screen's layout in OrImageBarHelper's frame layout and forwards the toolbar title and
 * visibility calls to that helper.
 */
package com.example.hedingding.baseui;

import android.view.View;

import com.example.hedingding.viewhelper.OrImageBarHelper;

/**
 * A screen under a toolbar with an image on the left and text on the right.
 */
public abstract class ImageAndTextBaseActivity extends BaseActivity {

    private OrImageBarHelper mBarHelper;

    @Override
    protected View createContentView(int layoutID) {
        // The helper is created here, during setContentView in BaseActivity.onCreate, so calling
        // the setters below before that, such as from initData, finds it null.
        mBarHelper = new OrImageBarHelper(layoutID, this);
        return mBarHelper.getmFrameLayout();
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
