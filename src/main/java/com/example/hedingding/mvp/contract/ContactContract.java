/*
 * Defines the contacts screen's view, presenter and load listener. The presenter fills the view's
 * two lists, one of device numbers and one of sorted contacts. ContactListener carries a load's
 * result as a SortModel list or a failure string.
 */
package com.example.hedingding.mvp.contract;

import android.widget.ListAdapter;

import com.example.hedingding.databean.SortModel;

import java.util.List;

public interface ContactContract {

    interface ContactView {
        void setPresenter(ContactPresenter presenter);

        void setIMeiAdapter(ListAdapter adapter);

        String getSearchContent();

        void setSortListAdapter(ListAdapter adapter);

        void showLoading();

        void disLoading();
    }

    interface ContactPresenter {
        void initIMeiList();

        void searchContact();

        void loadContact(String selectClassUrl);

        void showSelectClass(boolean isTeacher, String selectClassUrl);

        void onDestroy();
    }

    interface ContactListener {
        void successGet(List<SortModel> sourceDateList);

        void failure(String failType);
    }
}
