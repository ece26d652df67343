/*
 * Decides where the app goes from the welcome screen. It reads saved flags and credentials from
 * shared preferences, then opens the first-use screen, opens the login screen, or logs in silently
 * with the stored account. The model is built with this presenter as its listener, so the silent
 * login comes back through loginSuccess or loginFailure. loginSuccess picks the parent or teacher
 * branch from the isTeacher value that CheckLoginDataIsTrue stored before the request. Each branch
 * copies the returned profile into the WjxApp singleton and opens the main page; the teacher
 * branch also starts a class-list request that fills more WjxApp fields.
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
import com.example.hedingding.mvp.contract.WelcomeContract;
import com.example.hedingding.mvp.model.modelImp.WelcomeModelImp;
import com.example.hedingding.push.PushUtils;
import com.example.hedingding.ui.FirstUseActivity;
import com.example.hedingding.ui.LoginActivity;
import com.example.hedingding.ui.ParentsAndTeacherActivity;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ShareUtil;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.util.base.Tools;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class WelcomePresenterImp implements WelcomeContract.WelcomePresenter, WelcomeContract.WelcomeListener {
    private BaseActivity mBaseActivity;
    private WelcomeContract.WelcomeView mWelcomeView;
    private WelcomeModelImp welcomeModelImp;
    private boolean isLogin, isFirstUse;
    /**
     * imei, account, passWord and isTeacher are filled by CheckLoginDataIsTrue and read later by
     * the login callbacks, so they must be set before welcomeModelImp.login is called.
     */
    private String imei;
    private String account;
    private String passWord;
    private int isTeacher;
    private final WjxApp wjxApp;

    /**
     * The activity must also implement WelcomeView, or this cast throws ClassCastException.
     */
    public WelcomePresenterImp(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        mWelcomeView = (WelcomeContract.WelcomeView) mBaseActivity;
        welcomeModelImp = new WelcomeModelImp(this);
        mWelcomeView.setPresenter(this);
        wjxApp = WjxApp.getWjxApp();
    }

    @Override
    public void welcomeWjx() {
        // isLogin defaults to false and isfirstuse defaults to true, so a fresh install with
        // nothing stored goes to FirstUseActivity.
        isLogin = (boolean) ShareUtil.getDataFromShare(mBaseActivity, "isLogin", false);
        isFirstUse = (boolean) ShareUtil.getDataFromShare(mBaseActivity, "isfirstuse", true);
        // When the activity is null the method returns without starting any screen.
        if (isFirstUse || mBaseActivity == null) {
            if (mBaseActivity != null) {
                mBaseActivity.startActivity(new Intent(mBaseActivity, FirstUseActivity.class));
                mBaseActivity.finish();
            }
            return;
        }
        if (isLogin) {
            if (OtherUtils.isConnectNet(mBaseActivity)) {//如果网络已连接
                if (CheckLoginDataIsTrue()) {
                    String url = UrlUtil.getLoginUrl(account, passWord, isTeacher, 0, imei);//url地址
                    // The login answer arrives later through loginSuccess or loginFailure, so the
                    // welcome activity stays open until then.
                    welcomeModelImp.login(url,isTeacher);//登录解析
                    return;
                } else {//登录信息错误
                    mBaseActivity.startActivity(new Intent(mBaseActivity, LoginActivity.class));
                    mBaseActivity.finish();
                    return;
                }
            } else {//如果网络未连接
                // The saved login flag is cleared here, so the next start also lands on
                // LoginActivity through the not-logged-in branch, even once the network is back.
                ShareUtil.putData2Share(mBaseActivity, "isLogin", false);
                mBaseActivity.startActivity(new Intent(mBaseActivity, LoginActivity.class));
                mBaseActivity.finish();
            }
        } else {//如果没有登录
            mBaseActivity.startActivity(new Intent(mBaseActivity, LoginActivity.class));
            mBaseActivity.finish();
        }
    }

    /**
     * 检验用户登录信息是否正确
     */
    private boolean CheckLoginDataIsTrue() {
        // The fields are assigned before the emptiness checks, so isTeacher is set even when false
        // is returned. A missing isTeacher reads as 0, which loginSuccess treats as a parent.
        imei = Tools.getAndroidId(WjxApp.getWjxApp());//硬件id
        account = (String) ShareUtil.getDataFromShare(mBaseActivity, "phone", "");
        passWord = (String) ShareUtil.getDataFromShare(mBaseActivity, "passWorld", "");
        isTeacher = (int) ShareUtil.getDataFromShare(mBaseActivity, "isTeacher", 0);
        // An empty account or password returns false, which sends the user to LoginActivity
        // instead of sending a request.
        if (TextUtils.isEmpty(account)) return false;
        if (TextUtils.isEmpty(passWord)) return false;
        return true;
    }

    @Override
    public void onDestroy() {
        // Model callbacks can still arrive after this. loginFailure and comeToMainPage then skip
        // navigation because the activity is null, but the success branches still write to WjxApp.
        mWelcomeView = null;
        welcomeModelImp = null;
        mBaseActivity = null;
    }

    @Override
    public void loginSuccess(BaseBean baseBean) {
        // The cast relies on the bean matching the isTeacher value that was passed to login. For
        // example, 0 casts to ParentsLoginBean. Values other than 0 or 1 do nothing, so no screen
        // opens.
        if (this.isTeacher == 0) {
            parentsLoginSuccess((ParentsLoginBean) baseBean);
        } else if (this.isTeacher == 1) {
            teacherLoginSuccess((TeacherLoginBean) baseBean);
        }
    }

    @Override
    public void loginFailure() {
        if (mBaseActivity != null) {
            mBaseActivity.startActivity(new Intent(mBaseActivity, LoginActivity.class));
            mBaseActivity.finish();
        }
    }

    private void teacherLoginSuccess(TeacherLoginBean bean) {
        PushUtils.setAlias(bean.getId(), false);
        wjxApp.setIsTeacher(1);
        wjxApp.setPhoneNum(bean.getMobile());
        wjxApp.setUserID(bean.getId());
        wjxApp.setUserName(bean.getName());
        wjxApp.setLogoarrBeanList(bean.getLogoarr());
        wjxApp.setSchoolID(bean.getSchoolid());
        WjxApp.setToken(bean.getRctoken());
        wjxApp.setSiteurl(bean.getSiteurl());
        // The class-list request is only started here, so the main page can open before WjxApp
        // holds the class data.
        requestClassList(bean.getId());//获取班级权限相关
        comeToMainPage(ParentsAndTeacherActivity.class);
    }

    private void parentsLoginSuccess(ParentsLoginBean baseBean) {
        ParentsLoginBean.ParentsBean parentsInfo = baseBean.getParents();
        // Without a parents object the method only shows a toast and does not navigate, so the
        // welcome activity stays open.
        if (parentsInfo == null) {
            ToastUtil.toastString("登录失败");
            return;
        }
        PushUtils.setAlias(parentsInfo.getId(), true);
        wjxApp.setStudentBeanArrayList(baseBean.getStudent());
        wjxApp.setLogoarrBeanList(baseBean.getLogoarr());
        wjxApp.setPhoneNum(parentsInfo.getMobile());
        wjxApp.setUserID(parentsInfo.getId());
        wjxApp.setUserName(parentsInfo.getName());
        wjxApp.setSchoolID(parentsInfo.getSchoolid());
        WjxApp.setToken(parentsInfo.getRctoken());
        // Only the parent branch copies the password into WjxApp.
        wjxApp.setPassWord(passWord);
        wjxApp.setIsTeacher(0);
        comeToMainPage(ParentsAndTeacherActivity.class);
    }

    private void comeToMainPage(Class clazz) {
        if (clazz == null) {
            LogUtil.printErrorLog("appdev:Method中参数为空");
            return;
        }
        // Null once onDestroy has run: the user left before the answer, so nothing opens.
        if (mBaseActivity == null) return;
        mBaseActivity.startActivity(new Intent(mBaseActivity, clazz));
        mBaseActivity.finish();
    }

    private void requestClassList(String userId) {
        String url = UrlUtil.getClassAndCourseInfo(userId, 0);
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog("appdev:" + e.toString());
            }

            @Override
            public void onSuccess(Call call, String response) {
                try {
                    // The callback writes to the WjxApp singleton and is not tied to the activity,
                    // so it runs even after onDestroy.
                    WjxApp wjxApp = WjxApp.getWjxApp();
                    JSONObject jsonObject = new JSONObject(response);//总的JSONObject
                    // getJSONArray throws if a key is missing. The catch then shows a toast, and
                    // the arrays that come after the missing key are not set. For example, a
                    // response without courselist still sets classlist. The two openall keys are
                    // optional and are guarded by has.
                    wjxApp.setClassListArray(jsonObject.getJSONArray("classlist"));//课程表班级地址
                    wjxApp.setCourseListArray(jsonObject.getJSONArray("courselist"));//课程表课程地址
                    wjxApp.setTeacherListArray(jsonObject.getJSONArray("teacherlist"));//课程表老师地址
                    wjxApp.setTeacherCourseArray(jsonObject.getJSONArray("teachercourse"));//老师对应的课程，老师涂课
                    if (jsonObject.has("openall_class"))
                        wjxApp.setOpenall_class(jsonObject.getInt("openall_class"));//这个变量可能不存在
                    if (jsonObject.has("openall_course"))
                        wjxApp.setOpenall_course(jsonObject.getInt("openall_course"));//这个变量可能不存在
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printErrorLog("appdev:" + e.toString());
                    ToastUtil.toastString("获取班级列表失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                // An error response is only logged with its status code, while a parse failure
                // also shows a toast.
                LogUtil.printDataLog("appdev:" + response.code());
            }
        });
    }
}
