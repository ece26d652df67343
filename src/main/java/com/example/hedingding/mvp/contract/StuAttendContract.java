/*
 * Declares the student attendance screen: the presenter loads from a url and refreshes, and the
 * view takes the list adapter and ends the refresh indicator.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

public interface StuAttendContract {

    interface StuAttendView {
        void setPresenter(StuAttendPresenter presenter);

        void showLoading();

        void disLoading();

        void setAdapter(RecyclerView.Adapter adapter);

        void stopRefresh();
    }

    interface StuAttendPresenter {
        void loadAttendance(String url);

        void refreshData();

        void onDestroy();
    }
}
