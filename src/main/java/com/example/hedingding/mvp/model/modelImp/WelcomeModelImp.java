/*
 * Wraps a LoginModelImp and forwards its outcome to the welcome listener. The failure type is
 * dropped, so the welcome screen only learns that the login failed.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.mvp.contract.LoginContract;
import com.example.hedingding.mvp.contract.WelcomeContract;
import com.example.hedingding.mvp.model.model_interface.LoginModel;

/**
 * The silent login at start: the login with the saved account, any failure reported as one.
 */
public class WelcomeModelImp implements LoginModel {

    private LoginModelImp loginModelImp;

    public WelcomeModelImp(final WelcomeContract.WelcomeListener welcomeListener) {
        loginModelImp = new LoginModelImp(new LoginContract.LoginListener() {
            @Override
            public void loginSuccess(BaseBean baseBean) {
                welcomeListener.loginSuccess(baseBean);
            }

            @Override
            public void loginFailure(String failType) {
                welcomeListener.loginFailure();
            }
        });
    }

    @Override
    public void login(String url, int userFlag) {
        loginModelImp.login(url, userFlag);
    }
}
