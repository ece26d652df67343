/*
 * Declares the personal info screen. The presenter fetches info by role flag and user id, and the
 * listener gets a BaseBean or a message. The view shows each field, with separate setters for a
 * child's settings and a teacher's settings.
 */
package com.example.hedingding.mvp.contract;

import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.StuSetInfo;
import com.example.hedingding.databean.TeacherSetInfo;

public interface PersonInfoContract {

    interface PersonInfoView {
        void setPresenter(PersonInfoPresenter presenter);

        void showLoading();

        void disLoading();

        void setName(String s);

        void setSex(int sex);

        void setCardID(String s);

        void setSchoolInfo(String s);

        void setInClass(String s);

        void setTeachClass(String s);

        void setChildInfo(StuSetInfo setInfo);

        void setTeacherInfo(TeacherSetInfo setInfo);
    }

    interface PersonInfoPresenter {
        void getPersonInfo(int isTeacher, String userID);

        void onDestroy();
    }

    interface PersonInfoListener {
        void successGetInfo(BaseBean obj);

        void failureGetInfo(String msg);
    }
}
