/*
 * The base of the app's screens. onCreate calls the subclass hooks in a fixed order, with
 * createContentView letting a toolbar base wrap the layout. It also gives every screen a blocking
 * progress dialog through ProgressBarHelper, and empty toolbar setters and actions that the
 * toolbar bases override.
 */
package com.example.hedingding.baseui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.hedingding.interfaces.ToolBarActionListener;
import com.example.hedingding.viewhelper.ProgressBarHelper;

/**
 * The screens' template. onCreate runs initData, sets the content view (the layout of
 * getLayoutID, wrapped by the screen's toolbar helper), then initToolBar, initView,
 * bindDataToView and initListener, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements ToolBarActionListener {

    /**
     * The runtime class's simple name, so each subclass gets its own tag.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initData, so every hook can already use mContext.
        mContext = this;
        initData();
        // The toolbar bases create their bar helper inside createContentView, so the toolbar
        // setters only work from this step on; initData runs before it.
        setContentView(createContentView(getLayoutID()));
        // Runs after setContentView because the toolbar views exist only once the content view is
        // built.
        initToolBar();
        initView();
        bindDataToView();
        initListener();
    }

    /**
     * The content view around the screen's layout; with no toolbar, the layout itself.
     */
    protected View createContentView(int layoutID) {
        // With no parent, the root layout's own layout parameters are not applied.
        return LayoutInflater.from(this).inflate(layoutID, null);
    }

    public abstract int getLayoutID();

    public abstract void initData();

    public void initToolBar() {
    }

    public abstract void initView();

    public abstract void bindDataToView();

    public abstract void initListener();

    public Activity getActivity() {
        return this;
    }

    public void showProgressDialog() {
        // The dialog cannot be cancelled, so it stays until dismissProgressDialog runs.
        ProgressBarHelper.getInstance().createProgress(this).setIsCanceled(false).setMessage("加载中...").show();
    }

    public void dismissProgressDialog() {
        ProgressBarHelper.getInstance().disMiss();
    }

    /**
     * Toolbar setters and actions here do nothing; only the toolbar bases give them an effect.
     */
    public void setToolBarTitle(String title) {
    }

    public void setToolBarTitleVisibility(int visibility) {
    }

    public void setLeftLayoutVisibility(int visibility) {
    }

    public void setRightLayoutVisibility(int visibility) {
    }

    @Override
    public void onLeftAction(View view) {
    }

    @Override
    public void onRightAction(View view) {
    }

    @Override
    public void changeLeftContent(View view) {
    }

    @Override
    public void changeRightContent(View view) {
    }
}
