/*
 * Loads a user's profile and fills the profile screen, acting both as the presenter the screen
 * calls and as the listener PersonInfoModelImp calls back. getPersonInfo records whether the user
 * is a student (0) or a teacher (1), shows loading and asks the model for the URL built from that
 * flag and the user id. The stored flag later decides how the returned bean is cast and displayed.
 * The activity passed in must implement PersonInfoView.
 */
package com.example.hedingding.mvp.presenter;

import android.text.TextUtils;

import com.example.hedingding.R;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.StuSetInfo;
import com.example.hedingding.databean.TeacherSetInfo;
import com.example.hedingding.mvp.contract.PersonInfoContract;
import com.example.hedingding.mvp.model.modelImp.PersonInfoModelImp;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.List;

public class PersonInfoPresenterImp implements PersonInfoContract.PersonInfoPresenter, PersonInfoContract.PersonInfoListener {
    private PersonInfoContract.PersonInfoView mPersonInfoView;
    private BaseActivity    mBaseActivity;
    private PersonInfoModelImp mPersonInfoModelImp;
    /**
     * Set on each getPersonInfo call and read in successGetInfo, so a second request with a
     * different flag, made before the first answers, changes how the first answer is cast.
     */
    private int isTeacher;
    public PersonInfoPresenterImp(BaseActivity baseActivity){
        mPersonInfoView= (PersonInfoContract.PersonInfoView) baseActivity;
        mBaseActivity=baseActivity;
        mPersonInfoView.setPresenter(this);
        // The model gets this object as its listener, so results arrive in successGetInfo and
        // failureGetInfo.
        mPersonInfoModelImp=new PersonInfoModelImp(this);
    }
    @Override
    public void getPersonInfo(int isTeacher,String userID){
         try {
             // Stored before the empty-id and network checks, so it changes even when no request
             // is sent.
             this.isTeacher=isTeacher;
             // Returns with no toast, and since showLoading comes later there is no loading state
             // to hide.
             if (TextUtils.isEmpty(userID)) return;
             if (!OtherUtils.isConnectNet(mBaseActivity)) {
                 ToastUtil.toastString("网络连接出现问题，请检查网络");
                 return;
             }
             mPersonInfoView.showLoading();
             String url = UrlUtil.getSettingInfo(isTeacher,userID);
             mPersonInfoModelImp.getPersonInfo(url, isTeacher);
         }catch (Exception e){
             e.printStackTrace();
         }
    }

    @Override
    public void successGetInfo(BaseBean obj) {
        // A flag other than 0 or 1 reaches neither handler, so nothing calls disLoading for this
        // answer.
        if (isTeacher==0){
            handlerStuInfo(obj);
        }else if (isTeacher==1){
            handlerTeacherData(obj);
        }
    }

    @Override
    public void failureGetInfo(String msg) {
        try {
            ToastUtil.toastString(msg);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            mPersonInfoView.disLoading();
        }
    }

    /**
     * 处理学生信息
     */
    private void handlerStuInfo(BaseBean obj){
        try {
            // If the model built a different bean type, the cast throws, the catch logs it and
            // finally still hides loading.
            StuSetInfo stuInfo = (StuSetInfo) obj;
            mPersonInfoView.setChildInfo(stuInfo);
            mPersonInfoView.setName(stuInfo.getName());
            mPersonInfoView.setCardID(stuInfo.getIdcard());
            mPersonInfoView.setSchoolInfo(stuInfo.getSchoolname());
            // Grade and class are joined with two spaces, so a grade "3" and class "2" show as "3
            // 2".
            mPersonInfoView.setInClass(stuInfo.getClass_grade() + "  " + stuInfo.getClassX());
            // Gender "0" selects the boy button and "1" the girl button. Any other value leaves
            // the selection untouched, while a null gender throws inside the switch.
            switch (stuInfo.getGender()) {
                case "0":
                    mPersonInfoView.setSex(R.id.boy);
                    break;
                case "1":
                    mPersonInfoView.setSex(R.id.girl);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // In finally, as for a teacher, so a missing gender or a failing setter hides it too.
            mPersonInfoView.disLoading();
        }
    }
    /**
     * 处理教师信息
     */
    private void handlerTeacherData(BaseBean obj) {
        try {
            TeacherSetInfo mTeacherSetInfo=(TeacherSetInfo)obj;
            mPersonInfoView.setName(mTeacherSetInfo.getName());
            switch (mTeacherSetInfo.getGender()){
                case "0":
                    mPersonInfoView.setSex(R.id.boy);
                    break;
                case "1":
                    mPersonInfoView.setSex(R.id.girl);
                    break;
            }
            mPersonInfoView.setTeacherInfo(mTeacherSetInfo);
            mPersonInfoView.setSchoolInfo(mTeacherSetInfo.getSchoolname());
            // Each class-course entry becomes one line of grade, class and course separated by two
            // spaces. For example, two entries give "3  2  math\n4  1  art\n", with a trailing
            // newline.
            List<TeacherSetInfo.ClassTeacherCourseBean> list=mTeacherSetInfo.getClass_teacher_course();
            StringBuilder sb=new StringBuilder();
            for (int i=0;i<list.size();i++){
                TeacherSetInfo.ClassTeacherCourseBean
                        classTeacherCourseBean=list.get(i);
                sb.append(classTeacherCourseBean.getClass_grade());
                sb.append("  ");
                sb.append(classTeacherCourseBean.getClassX());
                sb.append("  ");
                sb.append(classTeacherCourseBean.getCourse());
                sb.append("\n");
            }
            // An empty list sets an empty string. A null list throws at size(), so the teaching
            // classes stay unset although the setters above have already run.
            mPersonInfoView.setTeachClass(sb.toString());
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.printErrorLog("tracer:"+e.toString());
        }finally {
            mPersonInfoView.disLoading();
        }

    }
    @Override
    public void onDestroy() {
            mPersonInfoView=null;
            mPersonInfoModelImp=null;
            mBaseActivity=null;
    }
}
