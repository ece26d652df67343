/*
 * Declares the teacher attendance screen. The view takes an adapter with an item touch listener
 * and a resource id, a right-side text and a refresh stop. The presenter loads, refreshes and
 * handles the right action and clicks.
 */
package com.example.hedingding.mvp.contract;

import android.support.v7.widget.RecyclerView;

public interface TAttendanceContract {

    interface TAttendanceView {
        void setPresenter(TAttendancePresenter presenter);

        void showLoading();

        void disLoading();

        void setAdapter(RecyclerView.Adapter mAdapter, RecyclerView.OnItemTouchListener mRecyclerItemTouch, int resID);

        void stopRefresh();

        void setRightText(String rightText);
    }

    interface TAttendancePresenter {
        void getAttendanceData();

        void refreshData();

        void onRightAction(String text);

        void clickTask(int viewID);

        void onDestroy();
    }
}
