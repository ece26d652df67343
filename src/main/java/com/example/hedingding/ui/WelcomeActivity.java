/*
 * The start screen hands its routing decision to WelcomePresenterImp. The presenter is created in
 * initData and reaches this activity's field only through setPresenter. bindDataToView then calls
 * welcomeWjx on it, and onDestroy notifies it before the activity is torn down.
 */
package com.example.hedingding.ui;

import com.example.hedingding.R;
import com.example.hedingding.baseui.NoToolBarBaseActivity;
import com.example.hedingding.mvp.contract.WelcomeContract;
import com.example.hedingding.mvp.presenter.WelcomePresenterImp;

/**
 * The launcher: the presenter routes to the first-use screen, the login screen or a silent login.
 */
public class WelcomeActivity extends NoToolBarBaseActivity implements WelcomeContract.WelcomeView {

    private WelcomeContract.WelcomePresenter presenter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData() {
        // The new instance is not stored here. presenter is assigned only when setPresenter is
        // called, and bindDataToView relies on that having happened.
        new WelcomePresenterImp(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindDataToView() {
        presenter.welcomeWjx();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void setPresenter(WelcomeContract.WelcomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, then the activity finishes its own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
