/*
 * Logs a user in as a parent or a teacher. login reads the credentials and the role from the view,
 * checks the network, builds the login URL and asks the model to send it. The model answers
 * through loginSuccess or loginFailure. On success the user data is copied into the shared WjxApp
 * instance. The phone, password, role and a login flag are saved to shared preferences, and
 * LoginActivity is replaced by the main page. Teachers also get an asynchronous request that fills
 * WjxApp's class, course and teacher arrays, which other screens later read.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.databean.ParentsLoginBean;
import com.example.hedingding.databean.TeacherLoginBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.LoginContract;
import com.example.hedingding.mvp.model.modelImp.LoginModelImp;
import com.example.hedingding.push.PushUtils;
import com.example.hedingding.ui.LoginActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ShareUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UpdateVersionUtil;
import com.example.hedingding.util.UrlUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Serves both as the view's presenter and as the listener the model reports to.
 */
public class LoginPresenterImp implements LoginContract.LoginPresenter, LoginContract.LoginListener {

    private WjxApp wjxApp;
    private LoginContract.LoginView mLoginView;
    private LoginActivity mLoginActivity;
    private LoginModelImp loginModelImp;
    private BaseActivity mBaseActivity;

    /**
     * Filled by CheckLoginDataIsTrue on each login attempt; loginSuccess and comeToMainPage read
     * these same values later.
     */
    private String phoneNumber, passWord, imei, loginUrl;
    /**
     * Read from the view. loginSuccess treats 0 as a parent and 1 as a teacher.
     */
    private int isTeacher;
    private static final String TAG = LoginPresenterImp.class.getName();

    /**
     * The activity must implement LoginView and also be a LoginActivity, since both casts depend
     * on the same object.
     */
    public LoginPresenterImp(BaseActivity baseActivity) {
        this.mLoginView = (LoginContract.LoginView) baseActivity;
        this.mBaseActivity = baseActivity;
        mLoginView.setPresenter(this);
        wjxApp = WjxApp.getWjxApp();
        mLoginActivity = (LoginActivity) mLoginView;
        loginModelImp = new LoginModelImp(this);
    }

    @Override
    public void login() {
        try {
            // Validation runs first because it also fills phoneNumber, passWord, imei and
            // isTeacher, which the URL below needs.
            if (!CheckLoginDataIsTrue())
                return;
            // Without a connection the attempt stops with a toast before any loading indicator is
            // shown.
            if (!OtherUtils.isConnectNet(mBaseActivity)) {
                loginFailure("网络连接出现问题，请检查网络");
                return;
            }
            // The role is passed to the model as well, which lets it parse the response into the
            // matching bean type for loginSuccess.
            loginUrl = UrlUtil.getLoginUrl(phoneNumber, passWord, isTeacher, 0, imei);
            mLoginView.showLoading();
            loginModelImp.login(loginUrl, isTeacher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkVersion() {
        UpdateVersionUtil.getInstance().updateVersion(mBaseActivity);
    }


    private boolean CheckLoginDataIsTrue() {
        try {
            //获取参数
            isTeacher = mLoginView.getIsTeacher();
            phoneNumber = mLoginView.getUserMobile();
            passWord = mLoginView.getPassWord();
            imei = mLoginView.getIMEI();
            if (TextUtils.isEmpty(phoneNumber)) {
                loginFailure("请输入电话号码");
                return false;
            }
            if (TextUtils.isEmpty(passWord)) {
                loginFailure("请输入登录密码");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void loginSuccess(BaseBean baseBean) {
        try {
            // The cast depends on the model returning a ParentsLoginBean for 0 and a
            // TeacherLoginBean for 1; any other role value leaves the response unhandled.
            if (isTeacher == 0) {
                //说明是家长用户
                parentsLoginSuccess((ParentsLoginBean) baseBean);
            } else if (isTeacher == 1) {
                //说明是老师用户
                teacherLoginSuccess((TeacherLoginBean) baseBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //老师数据
    private void teacherLoginSuccess(TeacherLoginBean teacherLoginBean) {
        // requestClassList only starts an asynchronous request, so the main page opens before the
        // class, course and teacher arrays arrive in WjxApp. Until then, readers such as
        // ContactPresenterImp.showSelectClass may find them null.
        try {
            //设置别名
            PushUtils.setAlias(teacherLoginBean.getId(), false);
            wjxApp.setIsTeacher(1);
            wjxApp.setPhoneNum(teacherLoginBean.getMobile());
            wjxApp.setUserID(teacherLoginBean.getId());
            wjxApp.setUserName(teacherLoginBean.getName());
            wjxApp.setLogoarrBeanList(teacherLoginBean.getLogoarr());
            wjxApp.setSchoolID(teacherLoginBean.getSchoolid());
            WjxApp.setToken(teacherLoginBean.getRctoken());
            wjxApp.setSiteurl(teacherLoginBean.getSiteurl());

            //获取班级列表
            requestClassList(teacherLoginBean.getId());
            //跳转到主界面
            comeToMainPage(ParentsAndTeacherActivity.class);
            //关闭loading对话框
            mLoginView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取班级列表 课程列表
     *
     * @param teacherID
     */
    private void requestClassList(String teacherID) {
        // The second argument is passed as 0, matching the call made here.
        String classLstUrl = UrlUtil.getClassAndCourseInfo(teacherID, 0);
        OKHttpUtils.getInstance().doGetOnMain(classLstUrl, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog(TAG + ":" + e.toString());
            }

            @Override
            public void onSuccess(Call call, String response) {
                try {
                    WjxApp wjxApp = WjxApp.getWjxApp();
                    JSONObject resultObj = new JSONObject(response);
                    // The four getJSONArray keys are required: if any one is missing the catch
                    // below shows a toast, and the arrays after it are not set.
                    wjxApp.setClassListArray(resultObj.getJSONArray("classlist"));
                    wjxApp.setCourseListArray(resultObj.getJSONArray("courselist"));
                    wjxApp.setTeacherListArray(resultObj.getJSONArray("teacherlist"));
                    wjxApp.setTeacherCourseArray(resultObj.getJSONArray("teachercourse"));
                    // The two openall flags are optional and are set only when the response has
                    // them.
                    if (resultObj.has("openall_class"))
                        wjxApp.setOpenall_class(resultObj.getInt("openall_class"));
                    if (resultObj.has("openall_course"))
                        wjxApp.setOpenall_course(resultObj.getInt("openall_course"));

                    LogUtil.printDataLog("执行到这里了 ");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printErrorLog(TAG + ":" + e.toString());
                    ToastUtil.toastString("获取班级列表失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog(TAG + ":" + response.code());
            }
        });

    }

    //家长数据
    private void parentsLoginSuccess(ParentsLoginBean parentsLoginBean) {
        try {
            ParentsLoginBean.ParentsBean parentsBean = parentsLoginBean.getParents();
            // A response without a parents object counts as a failed login, and nothing is stored.
            if (parentsBean == null) {
                loginFailure("登录失败");
                return;
            }
            PushUtils.setAlias(parentsBean.getId(), true);
            // ContactPresenterImp.initIMeiList reads this student list to build its IMEI rows.
            wjxApp.setStudentBeanArrayList(parentsLoginBean.getStudent());
            wjxApp.setLogoarrBeanList(parentsLoginBean.getLogoarr());
            wjxApp.setPhoneNum(parentsBean.getMobile());
            wjxApp.setUserID(parentsBean.getId());
            wjxApp.setUserName(parentsBean.getName());
            wjxApp.setSchoolID(parentsBean.getSchoolid());
            WjxApp.setToken(parentsBean.getRctoken());
            // Only the parent branch stores the password in WjxApp; both branches save it to
            // shared preferences in comeToMainPage.
            wjxApp.setPassWord(passWord);
            wjxApp.setIsTeacher(0);
            //以上是成功返回数据对象，需要做一系列的存储，之后跳转到主界面
            comeToMainPage(ParentsAndTeacherActivity.class);
            mLoginView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到主界面
     */
    private void comeToMainPage(Class activity) {
        // With a null class, neither the credentials nor the login flag are saved, and the screen
        // does not change.
        if (activity == null) {
            LogUtil.printErrorLog(TAG + ":Method中参数为空");
            return;
        }
        //存储电话、密码和登录状态
        ShareUtil.putData2Share(mLoginActivity, "phone", phoneNumber);
        // The preference keys are "phone", "passWorld", "isTeacher" and "isLogin"; anything that
        // reads them back must use these exact spellings.
        ShareUtil.putData2Share(mLoginActivity, "passWorld", passWord);
        ShareUtil.putData2Share(mLoginActivity, "isTeacher", isTeacher);
        ShareUtil.putData2Share(mLoginActivity, "isLogin", true);
        mLoginActivity.startActivity(new Intent(mLoginActivity, activity));
        // Finishing LoginActivity takes it off the back stack, so pressing back on the main page
        // does not return to it.
        mLoginActivity.finish();
    }

    @Override
    public void loginFailure(String failType) {
        try {
            // Reports local validation errors, network errors and model errors alike, and clears
            // the loading indicator.
            ToastUtil.toastString(failType);
            mLoginView.disLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        wjxApp = null;
        mLoginActivity = null;
        mLoginView = null;
        loginModelImp = null;
        mBaseActivity = null;
        phoneNumber = null;
        passWord = null;
        imei = null;
        loginUrl = null;
        // Besides dropping its own references, this tells UpdateVersionUtil to clear its data,
        // pairing with the checkVersion call.
        UpdateVersionUtil.getInstance().clearInfo();
    }
}
