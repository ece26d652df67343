/*
 * Login view of an MVP pair: the presenter reads the role, mobile, password and device id through
 * the getters and drives the loading dialog. The presenter field is filled only by setPresenter,
 * which the LoginPresenterImp created in initData is relied on to call. It must be set before
 * bindDataToView asks for the version check and before any button tap.
 */
package com.example.hedingding.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.hedingding.R;
import com.example.hedingding.baseui.NoToolBarBaseActivity;
import com.example.hedingding.mvp.contract.LoginContract;
import com.example.hedingding.mvp.presenter.LoginPresenterImp;
import com.example.hedingding.util.base.Tools;
import com.example.hedingding.widgets.LoadingDialog;

/**
 * Sign-in as a parent or a teacher with mobile and password.
 */
public class LoginActivity extends NoToolBarBaseActivity implements LoginContract.LoginView {

    private LoginContract.LoginPresenter presenter;
    private LoadingDialog loadingDialog;
    private RadioGroup loginRole;
    private EditText loginMobile, loginPassword;

    @Override
    public int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // The instance is not kept here; the field is set only when setPresenter is called back.
        new LoginPresenterImp(this);
        loadingDialog = new LoadingDialog(this, false);
    }

    @Override
    public void initView() {
        loginRole = (RadioGroup) findViewById(R.id.loginRole);
        loginMobile = (EditText) findViewById(R.id.loginMobile);
        loginPassword = (EditText) findViewById(R.id.loginPassword);
    }

    @Override
    public void bindDataToView() {
        presenter.checkVersion();
    }

    @Override
    public void initListener() {
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.login();
            }
        });
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getIsTeacher() {
        // Maps the checked button to 1 for teacher and 0 for anything else, including no
        // selection.
        return loginRole.getCheckedRadioButtonId() == R.id.loginTeacher ? 1 : 0;
    }

    @Override
    public String getUserMobile() {
        // trim drops surrounding spaces, so "  138 " is read as "138".
        return loginMobile.getText().toString().trim();
    }

    @Override
    public String getPassWord() {
        return loginPassword.getText().toString().trim();
    }

    @Override
    public String getIMEI() {
        // Returns the Android id as the device identifier the contract calls IMEI.
        return Tools.getAndroidId(this);
    }

    @Override
    public void showLoading() {
        // The checks let the presenter call showLoading or disLoading more than once without a
        // second show or dismiss.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    public void disLoading() {
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
