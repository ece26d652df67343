/*
 * Declares a shared choice-list screen. The presenter loads list data chosen by a flag and an
 * intent, and the listener receives the data or an error message.
 */
package com.example.hedingding.mvp.contract;

import android.content.Intent;

import com.example.hedingding.databean.BaseBean;

public interface PublicChoiceContract {

    interface PublicChoiceView {
        void setPresenter(PublicChoicePresenter presenter);

        void showLoading();

        void disLoading();
    }

    interface PublicChoicePresenter {
        void getListData(String flag, Intent intent);

        void onDestroy();
    }

    interface ChoiceTaskListener {
        void successGetListData(BaseBean data);

        void errorGetListData(String err_msg);
    }
}
