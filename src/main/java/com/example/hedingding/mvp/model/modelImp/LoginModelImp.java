/*
 * Performs the login GET request for a parent or a teacher and reports the outcome to the
 * LoginContract.LoginListener given to the constructor. login chooses the request from userFlag,
 * and each request deserializes into its own bean type. When the bean's state equals
 * Globals.SUCESSCODE, the listener receives the bean first, and then OtherUtils.bindDeviceToken is
 * called with the user's id and a role code. Transport failures, HTTP errors and null beans all
 * end in loginFailure with a fixed message, while a non-success state forwards the server's
 * state_msg.
 */
package com.example.hedingding.mvp.model.modelImp;

import com.example.hedingding.databean.ParentsLoginBean;
import com.example.hedingding.databean.TeacherLoginBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.LoginContract;
import com.example.hedingding.mvp.model.model_interface.LoginModel;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;

import okhttp3.Call;
import okhttp3.Response;

public class LoginModelImp implements LoginModel {
    private final static String TAG = LoginModelImp.class.getName();
    /**
     * Receives every login outcome; it is set once in the constructor and shared by both request
     * callbacks.
     */
    private LoginContract.LoginListener mLoginListener;

    public LoginModelImp(LoginContract.LoginListener mLoginListener) {
        this.mLoginListener = mLoginListener;
    }

    @Override
    public void login(String url, int userFlag) {
        // userFlag 0 selects the parent login and 1 the teacher login; any other value sends no
        // request, so the listener is never called.
        if (userFlag == 0) {
            loginParents(url);
        } else if (userFlag == 1) {
            loginTeacher(url);
        }
    }

    private void loginTeacher(String url) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<TeacherLoginBean>() {

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog(TAG + ":" + e.toString());
                mLoginListener.loginFailure("登录失败");
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Call call, TeacherLoginBean data) {
                try {
                    if (data == null) {
                        LogUtil.printErrorLog(TAG + ":teacherLoginData_bean==null");
                        mLoginListener.loginFailure("登录失败");
                        return;
                    }
                    // The listener hears of success before the device token is bound, so an
                    // exception from bindDeviceToken falls into the catch below and is only
                    // logged, with no second listener call.
                    if (Globals.SUCESSCODE == data.getState()) {
                        mLoginListener.loginSuccess(data);
                        // Role code 1 matches the teacher value of userFlag in login, and the id
                        // is read directly from the top-level bean.
                        OtherUtils.bindDeviceToken(data.getId(), 1);
                    } else {
                        String mes = data.getState_msg();
                        mLoginListener.loginFailure(mes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtil.printErrorLog(TAG + ":" + e.toString());
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printErrorLog(TAG + ":" + response.code());
                mLoginListener.loginFailure("登录失败");
            }
        });
    }

    /**
     * Mirrors loginTeacher, but deserializes into ParentsLoginBean and has no log line for a null
     * bean.
     */
    private void loginParents(String url) {
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<ParentsLoginBean>() {

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog(TAG + ":" + e.toString());
                mLoginListener.loginFailure("登录失败");
            }

            @Override
            public void onSuccess(Call call, ParentsLoginBean data) {
                try {
                    if (data == null) {
                        mLoginListener.loginFailure("登录失败");
                        return;
                    }
                    if (Globals.SUCESSCODE == data.getState()) {
                        mLoginListener.loginSuccess(data);
                        // Role code 0 matches the parent value of userFlag; the id comes from the
                        // nested parents object rather than from the top-level bean.
                        OtherUtils.bindDeviceToken(data.getParents().getId(), 0);
                    } else {
                        String mes = data.getState_msg();
                        mLoginListener.loginFailure(mes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.printErrorLog(TAG + ":" + e.toString());
                }
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printErrorLog(TAG + ":失败状态码：" + response.code());
                mLoginListener.loginFailure("登录失败");
            }
        });
    }

}
