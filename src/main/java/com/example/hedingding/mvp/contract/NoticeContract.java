/*
 * Declares the teacher notice screen. The view supplies title and content, shows the picked
 * picture count and takes the sent-notice list through an adapter. The listener reports sending
 * and fetching separately.
 */
package com.example.hedingding.mvp.contract;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.hedingding.databean.TeacherNotice;

public interface NoticeContract {

    interface NoticeView {
        void setPresenter(NoticePresenter presenter);

        void showLoading();

        void disLoading();

        String getNoticeTitle();

        String getNoticeContent();

        void showPictureCount(int count);

        void clearNotice();

        void setAdapter(RecyclerView.Adapter adapter);
    }

    interface NoticePresenter {
        void sendNotice();

        void getSentNotice();

        void pickPicture();

        /**
         * The activity forwards its results here so the presenter can finish the gallery pick it
         * started.
         */
        void handlerActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();
    }

    interface GetAndSendNoticeListener {
        void successSendNotice();

        void failureSendNotice(String message);

        void successGetSendNotice(TeacherNotice teacherNotice);

        void failureGetSendNotice(String message);
    }
}
