package com.example.hedingding.baseui;

import android.view.View;

import com.example.hedingding.R;

/**
 * A screen the app names but gives no behaviour of its own: its title (the "toolbarTitle" extra
 * when given) and the back action.
 */
public abstract class PlainScreenActivity extends ImageAndTextBaseActivity {

    protected abstract String getScreenTitle();

    @Override
    public int getLayoutID() {
        return R.layout.activity_plain;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolBar() {
        String title = getIntent().getStringExtra("toolbarTitle");
        setToolBarTitle(title != null ? title : getScreenTitle());
        setRightLayoutVisibility(View.GONE);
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
    public void onLeftAction(View view) {
        finish();
    }
}
