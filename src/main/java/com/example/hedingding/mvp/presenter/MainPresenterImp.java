/*
 * Drives the main screen through MainModelImp, which it creates with itself as listener, so circle
 * and IM results return through the MainListener methods below. For a parent, circle loading takes
 * class ids from the stored students; for a teacher, from a network request. It sends the ids as a
 * JSON classids array, along with the id-to-name map. inShop routes by the number of children, and
 * onDestroy drops the activity and view.
 */
package com.example.hedingding.mvp.presenter;

import android.content.Intent;

import com.example.hedingding.WjxApp;
import com.example.hedingding.baseui.BaseActivity;
import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.databean.StudentBean;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.MainContract;
import com.example.hedingding.mvp.model.modelImp.MainModelImp;
import com.example.hedingding.ui.ChoiceChildActivity;
import com.example.hedingding.ui.WjxShopActivity;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.RongCloudEvent;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UpdateVersionUtil;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main screen's presenter. On creation it connects the IM service with the session's token
 * (fetching one when there is none) and loads the class circles, which it hands to
 * RongCloudEvent.
 */
public class MainPresenterImp implements MainContract.MainPresenter, MainContract.MainListener {

    private BaseActivity mBaseActivity;
    private MainContract.MainView mMainView;
    private MainModelImp mainModelImp;
    /**
     * Cached app instance, read for the role, user id, students and token.
     */
    private WjxApp wjxApp;

    public MainPresenterImp(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        mMainView = (MainContract.MainView) baseActivity;
        mMainView.setPresenter(this);
        wjxApp = WjxApp.getWjxApp();
        mainModelImp = new MainModelImp(this);
        // The stored token goes in as it is. successRong saves a new token when the model reports
        // that it fetched one.
        mainModelImp.connectRongYun(wjxApp.getIsTeacher(), WjxApp.getToken());
        loadCircle();
    }

    /**
     * A circle a class: for a parent the children's classes, named as the children's; for a
     * teacher the classes taught, asked here since the login's class list may still be on its way.
     */
    private void loadCircle() {
        // A role of 0 takes the parent path: class ids come from the stored students, with no
        // network call.
        if (wjxApp.getIsTeacher() == 0) {
            HashMap<String, String> classNames = new HashMap<>();
            List<StudentBean> students = wjxApp.getStudentBeanArrayList();
            // A null student list counts as empty, so the request goes out with an empty classids
            // array. Two children in one class share a key, so the later child's class name wins.
            for (StudentBean student : students == null ? new ArrayList<StudentBean>() : students) {
                classNames.put(student.getClassid(), student.getClassname());
            }
            requestCircle(classNames);
            return;
        }
        // For a teacher the reply's teacherlist maps each entry's id to its name. A missing field
        // anywhere fails the whole load.
        OKHttpUtils.getInstance().doGetOnMain(UrlUtil.getClassAndCourseInfo(wjxApp.getUserID(), 0), false, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    JSONArray teacherList = new JSONObject(response).getJSONArray("teacherlist");
                    HashMap<String, String> classNames = new HashMap<>();
                    for (int i = 0; i < teacherList.length(); i++) {
                        classNames.put(teacherList.getJSONObject(i).getString("id"), teacherList.getJSONObject(i).getString("name"));
                    }
                    requestCircle(classNames);
                } catch (Exception e) {
                    // The three error paths reuse failureInCircle, so their message appears as a
                    // toast, just like a model failure.
                    failureInCircle("获取家长圈失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                failureInCircle("获取家长圈失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                failureInCircle("获取家长圈失败");
            }
        });
    }

    private void requestCircle(HashMap<String, String> classNames) {
        try {
            JSONObject body = new JSONObject();
            // Only the map's keys go into the body, in HashMap order, while the whole map is
            // passed to the model. Example: {"12":"Class 1"} gives {"classids":["12"]}.
            body.put("classids", new JSONArray(classNames.keySet()));
            mainModelImp.getCircleModel(UrlUtil.CLASSFRIENDSURL, false, classNames, body.toString());
        } catch (Exception e) {
            // A JSON error here is only logged; the view hears nothing.
            LogUtil.printErrorLog(e.toString());
        }
    }

    /**
     * The shop of the child: a parent of several children picks one first.
     */
    @Override
    public void inShop() {
        List<StudentBean> students = wjxApp.getStudentBeanArrayList();
        // A null activity, meaning onDestroy has run, or a missing or empty student list stops
        // here with a toast.
        if (mBaseActivity == null || students == null || students.isEmpty()) {
            ToastUtil.toastString("未获取到学生信息");
            return;
        }
        Intent intent = new Intent();
        // One child opens the shop directly with that child. Several children open the child
        // picker, told to go on to the shop, with the list wrapped in a new ArrayList so the extra
        // has a concrete list type.
        if (students.size() == 1) {
            intent.setClass(mBaseActivity, WjxShopActivity.class);
            intent.putExtra(Globals.IntentKey.STUDENTBEAN, students.get(0));
        } else {
            intent.setClass(mBaseActivity, ChoiceChildActivity.class);
            intent.putExtra(Globals.IntentKey.ACTIVITYCLASS, Globals.IntentValue.WJXSHOPACTIVITY);
            intent.putExtra(Globals.IntentKey.STUDENTLIST, new ArrayList<>(students));
        }
        mBaseActivity.startActivity(intent);
    }

    @Override
    public void checkVersion() {
        // Skipped after onDestroy, when the activity reference is null.
        if (mBaseActivity != null) {
            UpdateVersionUtil.getInstance().updateVersion(mBaseActivity);
        }
    }

    @Override
    public void onDestroy() {
        // After this, inShop only shows its toast and checkVersion does nothing. The listener
        // callbacks here never touch the view.
        mBaseActivity = null;
        mMainView = null;
        UpdateVersionUtil.getInstance().clearInfo();
    }

    @Override
    public void successInCircle(List<GroupFriend> groupFriends) {
        // The circle list itself is not used here. A successful load starts RongCloudEvent with
        // the app.
        RongCloudEvent.init(wjxApp);
    }

    @Override
    public void failureInCircle(String message) {
        ToastUtil.toastString(message);
    }

    @Override
    public void successRong(int code, String message) {
        // Only the token-fetched code stores the message as the new token. Other success codes are
        // ignored.
        if (code == Globals.RongHelper.SUCCESSGETTOKEN) {
            WjxApp.setToken(message);
        }
    }

    @Override
    public void failureRong(int code, String message) {
        // The code is logged, and the message is shown as a toast.
        LogUtil.printErrorLog("connectRong:" + code);
        ToastUtil.toastString(message);
    }
}
