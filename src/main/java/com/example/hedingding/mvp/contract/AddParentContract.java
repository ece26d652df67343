/*
 * Defines the view and presenter pair of the add-parent screen. The presenter reads the account,
 * both password entries and the name from the view, and tells it when to show loading and when to
 * clear.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

public interface AddParentContract {

    interface AddParentView {
        void setPresenter(AddParentPresenter presenter);

        void showLoading();

        void disLoading();

        String getAddAccount();

        String getAddPassWord();

        String getAddPassWord2();

        String getAddName();

        void setAdapter(RecyclerView.Adapter mAdapter, int resID);

        void clearAddData();
    }

    interface AddParentPresenter {
        void loadData();

        void addParent();
    }
}
