package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.TeacherNotice;

public interface NoticeContract {

    interface GetAndSendNoticeListener {
        void successSendNotice();

        void failureSendNotice(String message);

        void successGetSendNotice(TeacherNotice teacherNotice);

        void failureGetSendNotice(String message);
    }
}
