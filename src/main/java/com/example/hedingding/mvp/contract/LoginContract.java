/*
 * Declares the login screen's MVP roles: the view supplies role, mobile, password and IMEI and
 * shows loading, the presenter logs in and checks versions, and the listener gets the result.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.BaseBean;

public interface LoginContract {

    interface LoginView {
        void setPresenter(LoginPresenter presenter);

        int getIsTeacher();

        String getUserMobile();

        String getPassWord();

        String getIMEI();

        void showLoading();

        void disLoading();
    }

    interface LoginPresenter {
        void login();

        void checkVersion();

        void onDestroy();
    }

    interface LoginListener {
        void loginSuccess(BaseBean baseBean);

        void loginFailure(String failType);
    }
}
