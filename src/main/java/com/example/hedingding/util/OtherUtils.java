/*
 * Collects helpers for four jobs: checking whether this app's task is on top, binding a push
 * device token to a user on the server, converting between dp, sp and px, and checking the
 * network. Binding runs bindDeviceToken, then bindUPushToken, which picks a token source, then
 * bindDevice_Token, which sends the GET on a ThreadUtils task. The shared state is WjxApp's cached
 * device token and its bind flag, which the response handlers set.
 */
package com.example.hedingding.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.hedingding.WjxApp;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.umeng.message.IUmengRegisterCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class OtherUtils {
    private static final String TAG = "zhangsan";

    /**
     * 检查当前应用程序是否处于活动状态
     */
    public static boolean isCurrentAppRunning(Context context) {
        try {
            ActivityManager am = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            // Examines up to 100 tasks and returns true only when some task's base activity and
            // top activity both belong to this package. Any exception ends in false.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
            if (list != null && !list.isEmpty()) {
                String packageName = context.getPackageName();
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (packageName.equals(info.baseActivity.getPackageName()) && packageName.equals(info.topActivity.getPackageName()))
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void bindDeviceToken(String userID, int isTeacher) {
        // type is always 1 from this entry point and is passed through unchanged into the bind
        // URL.
        int type = 1;
        bindUPushToken(userID, isTeacher, type);
    }


    private static void bindUPushToken(final String userID, final int isTeacher, final int type) {

        String device_Token = WjxApp.getDeviceToken();
        // TextUtils.isEmpty treats null and "" alike, so either one leads to the fallback paths.
        if (TextUtils.isEmpty(device_Token)) {
            LogUtil.printDataLog("zhangsandevice——Token未获取");
            // Fallback order: the cached token, then the push agent's registration id, which is
            // also cached for later calls, then a fresh register call whose success callback does
            // the bind.
            String registrationId = WjxApp.getWjxApp().getmPushAgent().getRegistrationId();
            LogUtil.printDataLog(registrationId);
            if (TextUtils.isEmpty(registrationId)) {
                LogUtil.printDataLog("请求deviceToken");
                requestDeviceToken(userID, isTeacher, type);
            } else {
                LogUtil.printDataLog("由于延迟重新获取deviceToken");
                WjxApp.setDeviceToken(registrationId);
                bindDevice_Token(UrlUtil.getBindJpushIdUrl(registrationId, userID, isTeacher, type));
            }
        } else {
            LogUtil.printDataLog("直接获取到deviceToken进行绑定:" + device_Token);
            bindDevice_Token(UrlUtil.getBindJpushIdUrl(device_Token, userID, isTeacher, type));
        }
    }


    /**
     * 重新请求device_Token
     */
    private static void requestDeviceToken(final String userID, final int isTeacher, final int type) {
        WjxApp.getWjxApp().getmPushAgent().register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.printDataLog("重新获取device_Token:" + deviceToken);
                WjxApp.setDeviceToken(deviceToken);
                bindDevice_Token(UrlUtil.getBindJpushIdUrl(deviceToken, userID, isTeacher, type));
            }

            @Override
            public void onFailure(String code, String message) {
                //获取失败则置为空
                WjxApp.setDeviceToken("");
                // On failure no bind request is made and the bind flag is left as it was. The
                // token has just been cleared, so the next bind attempt goes down the fallback
                // path again.
                Toast.makeText(WjxApp.getWjxApp(), "获取DeviceToken失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void bindDevice_Token(final String bindJPushIdUrl) {
        // The GET runs on a ThreadUtils task, and its callbacks only update WjxApp's bind flag.
        ThreadUtils.getInstance().startTask(new Runnable() {
            @Override
            public void run() {
                OKHttpUtils.getInstance().doGetOnThread(bindJPushIdUrl, false, new BaseCallBack<String>() {
                    @Override
                    public void onFailure(Call request, Exception e) {
                        LogUtil.printDataLog("绑定失败：" + e.toString());
                        WjxApp.setIsBindDeviceToken(false);
                    }

                    @Override
                    public void onSuccess(Call call, String result) {
                        LogUtil.printDataLog("绑定返回数据：" + result);
                        try {
                            // state 200 (SUCESSCODE) sets the flag true and 201 sets it false; any
                            // other state leaves it unchanged. A body that is not JSON or lacks an
                            // int "state" throws here and is only printed, which also leaves the
                            // flag unchanged.
                            int state = new JSONObject(result).getInt("state");
                            if (Globals.SUCESSCODE == state) {
                                WjxApp.setIsBindDeviceToken(true);
                            } else if (201 == state) {
                                WjxApp.setIsBindDeviceToken(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response) {
                        LogUtil.printDataLog("绑定失败：" + response.code());
                        // A failed call and an error response both mark the token as not bound.
                        WjxApp.setIsBindDeviceToken(false);
                    }
                });
            }
        });
    }

    /**
     * 根据手机的分辨率从 dip转成px
     */
    public static int dp2px(int dip, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f before the int cast rounds to the nearest value for non-negative input: 10
        // dip at density 2.75 is 27.5 + 0.5, giving 28. For negative input the cast truncates
        // toward zero instead.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 根据手机的分辨率从px 转成dp
     */
    public static int px2dp(int px, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3 is 33.33 + 0.5, which truncates to 33.
        return (int) ((px / density) + 0.5f);
    }

    /**
     * 根据手机的分辨率从px 转成sp
     */
    public static int px2sp(int px, Context context) {
        // scaledDensity includes the user's font size setting, so this differs from px2dp when
        // that setting is not the default.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((px / scaledDensity) + 0.5f);
    }

    /**
     * 根据手机的分辨率从sp 转成px
     */
    public static int sp2px(int sp, Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: 14 sp at scaledDensity 2 is 28 + 0.5, which truncates to 28.
        return (int) ((sp * scaledDensity) + 0.5f);
    }

    /**
     * 检测网络
     */
    public static boolean isConnectNet(Context context) {
        if(context != null) {
            // A null context or no active network returns false.
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network. The result rests
            // on isAvailable, not isConnected, so a network that is available but still connecting
            // returns true.
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            if(netWorkInfo != null) {
                return netWorkInfo.isAvailable();
            }
        }
        return false;
    }
}
