/*
 * Loads the class circle of parents and teachers and connects the RongIM client, reporting both
 * through a single MainContract.MainListener. getCircleModel posts a JSON body and turns each
 * returned class into a GroupFriend holding FriendsBean entries. It stores the resulting list on
 * WjxApp and then hands it to successInCircle. connectRongYun either uses a supplied token
 * directly or first fetches one over HTTP; both paths end in connectRong, whose RongIM callbacks
 * are mapped to Globals.RongHelper status codes on the listener.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.ClassFrident_Bean;
import com.example.hedingding.databean.FriendsBean;
import com.example.hedingding.databean.GroupFriend;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.MainContract;
import com.example.hedingding.mvp.model.model_interface.MainModel;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.UrlUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainModelImp implements MainModel {

    /**
     * Shared by the circle request and every RongIM token and connection callback.
     */
    private MainContract.MainListener mainListener;


    public MainModelImp(MainContract.MainListener mainListener) {
        this.mainListener = mainListener;

    }
    @SuppressWarnings("unchecked")
    @Override
    public void getCircleModel(String requestUrl, boolean isShowLoading, final HashMap<String, String> stuHashMap, String bodyJson) {
        // The request always goes to UrlUtil.CLASSFRIENDSURL with bodyJson as the JSON body.
        OKHttpUtils.getInstance().doPostJsonOnMain(UrlUtil.CLASSFRIENDSURL, true, bodyJson, new BaseCallBack<ClassFrident_Bean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                mainListener.failureInCircle("获取家长圈失败");
            }

            @Override
            public void onSuccess(Call call, ClassFrident_Bean args) {
                // A null response and a null data list are replaced with empty values, so the
                // outcome is an empty circle passed to successInCircle rather than a failure.
                if (args == null) {
                    args = new ClassFrident_Bean();
                }
                if (args.getData() == null) {
                    args.setData(new ArrayList());
                }

                ArrayList<GroupFriend> groupFriends = new ArrayList<>();

                // Each class entry becomes at most one GroupFriend, identified by the class id.
                for (ClassFrident_Bean.DataBean dataBean : args.getData()) {
                    String groupID = dataBean.getId();
                    List<ClassFrident_Bean.DataBean.ParentsBean> parents = dataBean.getParents();
                    List<ClassFrident_Bean.DataBean.TeacherBean> teacher = dataBean.getTeacher();
                    // A class is skipped only when both its parent list and its teacher list are
                    // null or empty; for example, a class with no parents but one teacher still
                    // yields a group of one.
                    if (parents == null || parents.isEmpty()) {
                        if (teacher == null || teacher.isEmpty()) {
                            continue;
                        }
                    }
                    ArrayList<FriendsBean> friendsBeen = new ArrayList<>();

                    if (parents != null) {
                        for (ClassFrident_Bean.DataBean.ParentsBean parentsBean : parents) {
                            if (parentsBean == null) {
                                continue;
                            }
                            // Parents use the six-argument FriendsBean constructor, which carries
                            // pname, pid and sid; teachers below use the four-argument form with
                            // teacherid.
                            friendsBeen.add(new FriendsBean(parentsBean.getMobile(),
                                    parentsBean.getName(),
                                    parentsBean.getPname(),
                                    parentsBean.getClassid(),
                                    parentsBean.getPid(),
                                    parentsBean.getSid()));
                        }
                    }

                    if (teacher != null) {
                        for (ClassFrident_Bean.DataBean.TeacherBean teacherBean : teacher) {
                            if (teacherBean == null) {
                                continue;
                            }
                            friendsBeen.add(new FriendsBean(teacherBean.getMobile(),
                                    teacherBean.getName(),
                                    teacherBean.getTeacherid(),
                                    teacherBean.getClassid()));
                        }
                    }

                    // The group's display value is looked up in stuHashMap by class id, and
                    // HashMap.get yields null for an id that has no entry. The last argument is a
                    // fixed image address shared by every group.
                    groupFriends.add(new GroupFriend(groupID, friendsBeen, stuHashMap.get(groupID), "http://img5.duitang.com/uploads/item/201412/06/20141206111714_FnMuW.jpeg"));
                }

                // The list is stored on the app object before the listener runs, so code reacting
                // to successInCircle can read the same list back from WjxApp.
                WjxApp.getWjxApp().setGroupFriends(groupFriends);
                mainListener.successInCircle(groupFriends);
            }

            @Override
            public void onError(Call call, Response response) {
                mainListener.failureInCircle("获取家长圈失败");
            }
        });
    }

    /**
     * 状态说明   0 ：连接成功
     * 1：连接失败
     * 2：获取融云Token成功
     * 3：获取融云Token失败
     * 4：Token错误
     *
     * @param uType
     * @param userToken
     */
    @Override
    public void connectRongYun(int uType, String userToken) {
        LogUtil.logW("connectRongYun " + uType);
        // A null or empty token triggers a token request built from the stored phone number and
        // uType; otherwise the connection starts at once with the given token.
        if (TextUtils.isEmpty(userToken)) {
            String url = UrlUtil.getRongIM(WjxApp.getWjxApp().getPhoneNum(), uType, 1, 0);

            OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    LogUtil.logD("获取融云Token失败");
                    mainListener.failureRong(Globals.RongHelper.FAILUREGETTOKEN, "获取融云Token失败");
                }

                @Override
                public void onSuccess(Call call, String args) {
                    LogUtil.logD("onSuccess token response received");
                    try {
                        // The body must be a JSON object with a token key; getString throws when
                        // the key is missing, and the catch below then reports FAILUREGETTOKEN.
                        JSONObject jsonObject = new JSONObject(args);
                        String token = jsonObject.getString("token");
                        if (!TextUtils.isEmpty(token)) {
                            // The connection is started before successRong reports SUCCESSGETTOKEN
                            // with the token, so the listener later gets a second status from
                            // RongIM for the same attempt, either SUCCESSCONNECT or a connect
                            // failure.
                            connectRong(token);
                            mainListener.successRong(Globals.RongHelper.SUCCESSGETTOKEN, token);
                        } else {
                            mainListener.failureRong(Globals.RongHelper.FAILUREGETTOKEN, "获取Token失败");
                        }
                        LogUtil.logD("TOKEN received: " + !TextUtils.isEmpty(token));
                    } catch (Exception e) {
                        LogUtil.logD("JSONObject : " + e);
                        mainListener.failureRong(Globals.RongHelper.FAILUREGETTOKEN, "获取Token失败");
                    }
                }

                @Override
                public void onError(Call call, Response response) {
                    LogUtil.logD("获取融云Token onError");
                    mainListener.failureRong(Globals.RongHelper.FAILUREGETTOKEN, "获取Token失败");
                }
            });
        } else {
            connectRong(userToken);
        }
    }

    /**
     * Each RongIM outcome becomes exactly one listener call: an incorrect token maps to
     * ONTOKENINCORRECT, success maps to SUCCESSCONNECT with a fixed message instead of the user
     * id, and an error maps to FAILURECONNECT.
     */
    public void connectRong(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                LogUtil.logD("connectRong onTokenIncorrect");
                mainListener.failureRong(Globals.RongHelper.ONTOKENINCORRECT, "融云Token出现错误");
            }

            @Override
            public void onSuccess(String userId) {
                LogUtil.logD("connectRong onSuccess");
                mainListener.successRong(Globals.RongHelper.SUCCESSCONNECT, "融云连接成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.printErrorLog("connectRong onError:" + errorCode);
                mainListener.failureRong(Globals.RongHelper.FAILURECONNECT, "家长圈连接失败");
            }
        });
    }
}
