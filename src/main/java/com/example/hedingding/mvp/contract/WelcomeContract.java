/*
 * Declares the welcome screen's presenter and a listener for the start-up login, whose failure
 * callback carries no detail.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.BaseBean;

public interface WelcomeContract {

    interface WelcomeView {
        void setPresenter(WelcomePresenter presenter);
    }

    interface WelcomePresenter {
        void welcomeWjx();

        void onDestroy();
    }

    interface WelcomeListener {
        void loginSuccess(BaseBean baseBean);

        void loginFailure();
    }
}
