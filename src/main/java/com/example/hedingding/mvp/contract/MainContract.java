/*
 * Declares the main screen's view, presenter and listener. The listener receives two results, the
 * class circle load and the IM connection, each with its own success and failure callback.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.GroupFriend;

import java.util.List;

public interface MainContract {

    interface MainView {
        void setPresenter(MainPresenter presenter);

        void showLoading();

        void disLoading();
    }

    interface MainPresenter {
        void inShop();

        void checkVersion();

        void onDestroy();
    }

    /**
     * The IM codes are those of Globals.RongHelper.
     */
    interface MainListener {
        void successInCircle(List<GroupFriend> groupFriends);

        void failureInCircle(String message);

        void successRong(int code, String message);

        void failureRong(int code, String message);
    }
}
