/*
 * Changes the password with three fields found in initView. The right action checks them, then
 * posts the phone number, the role flag, the old password and the new password to the change URL.
 * A success ends the session through WjxApp.logout with a message and closes this screen. A
 * refusal shows the server's state_msg, and a transport failure shows a generic message. The
 * progress dialog shown before the post is dismissed in every callback.
 */
package com.example.hedingding.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hedingding.R;
import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.ImageAndTextBaseActivity;
import com.example.hedingding.databean.BaseBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Changes the signed-in user's password: the old one, the new one and the new one again. On
 * success the session ends and the login screen asks for the new one.
 */
public class ChangePassActivity extends ImageAndTextBaseActivity {

    private EditText oldPassword, password, okPassword;

    @Override
    public int getLayoutID() {
        return R.layout.activity_change_pass;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolBar() {
        setToolBarTitle("修改密码");
    }

    @Override
    public void changeRightContent(View view) {
        ((TextView) view).setText("确定");
    }

    @Override
    public void initView() {
        oldPassword = (EditText) findViewById(R.id.old_password);
        password = (EditText) findViewById(R.id.password);
        okPassword = (EditText) findViewById(R.id.ok_password);
    }

    @Override
    public void bindDataToView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onLeftAction(View v) {
        finish();
    }

    /**
     * The fields are checked in screen order, one message each; then the change is posted.
     */
    @Override
    public void onRightAction(View v) {
        // Input is trimmed, so a field holding only spaces counts as empty and surrounding spaces
        // never become part of the password.
        String old = oldPassword.getText().toString().trim();
        String newPassword = password.getText().toString().trim();
        if (TextUtils.isEmpty(old)) {
            ToastUtil.toastString("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.toastString("请输入新密码");
            return;
        }
        // The confirmation is trimmed before the comparison, so "abc " and "abc" count as the
        // same.
        if (!newPassword.equals(okPassword.getText().toString().trim())) {
            ToastUtil.toastString("两次输入的密码不一致");
            return;
        }
        WjxApp app = WjxApp.getWjxApp();
        Map<String, String> params = new HashMap<>();
        // Which account and role are changed comes from the app's stored session, not from
        // anything on this screen.
        params.put("mobile", app.getPhoneNum());
        // The role flag is sent as text, so 1 becomes "1".
        params.put("isteacher", String.valueOf(app.getIsTeacher()));
        params.put("oldpassword", old);
        params.put("password", newPassword);
        showProgressDialog();
        OKHttpUtils.getInstance().doPostOnMian(UrlUtil.getChangePassUrl(), false, params, new BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(Call call, BaseBean bean) {
                dismissProgressDialog();
                // A null bean is treated as a refusal and shown with the generic message.
                if (bean != null && bean.getState() == Globals.SUCESSCODE) {
                    // Logging out comes before finish so the session is gone by the time the login
                    // screen asks again.
                    WjxApp.getWjxApp().logout("密码修改成功，请重新登录");
                    finish();
                } else {
                    ToastUtil.toastString(bean == null ? "修改失败" : bean.getState_msg());
                }
            }

            @Override
            public void onError(Call call, Response response) {
                dismissProgressDialog();
                ToastUtil.toastString("修改失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                dismissProgressDialog();
                ToastUtil.toastString("修改失败");
            }
        });
    }
}
