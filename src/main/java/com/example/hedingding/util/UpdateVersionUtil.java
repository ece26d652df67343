/*
 * Checks a server for a newer app version and prompts the user to update. updateVersion stores the
 * Context and sends a GET request, and the success callback hands the JSON to doResponse.
 * doResponse compares the installed versionName with the server's number and, according to the
 * status field, opens the optional or the forced update dialog. The dialogs are cached against the
 * current Context and reused, and the URL their buttons use comes from the latest response.
 * clearInfo dismisses the dialogs and drops the Context.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.example.hedingding.WjxApp;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UpdateVersionUtil {
    private String TAG = UpdateVersionUtil.class.getName();
    private Context mContext;
    /**
     * Dialogs are built on mContext, so they are reused only while the same Context keeps being
     * passed to updateVersion.
     */
    private AlertDialog forceUpdateDialog;
    private AlertDialog updateDialog;
    private String isForceUpdate;
    /**
     * Set by doResponse from the latest response; the dialog buttons read checkUpdateUrl at click
     * time, not when the dialog was built.
     */
    private String checkUpdateUrl;
    private String server_v;
    private String version;

    private UpdateVersionUtil() {
    }

    /**
     * Call when the hosting screen goes away: showing dialogs are dismissed and the Context
     * released, so the process-wide instance no longer holds it.
     */
    public void clearInfo() {
        if (forceUpdateDialog != null) {
            forceUpdateDialog.dismiss();
            forceUpdateDialog = null;
        }

        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        mContext = null;

    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily, with thread
     * safety coming from class initialisation.
     */
    public static UpdateVersionUtil getInstance() {

        return UpdateInstanceMake.UPDATE_VERSION_UTIL;
    }

    public void updateVersion(Context context) {

        // A different Context means the cached dialogs belong to an older window, so they are
        // dropped and rebuilt on demand.
        if (mContext != context) {
            forceUpdateDialog = null;
            updateDialog = null;
        }
        mContext = context;

        String url = Globals.DOMAIN + "version.php?act=select&type=0";
        OKHttpUtils.getInstance().doGetOnMain(url, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printDataLog(TAG + ":" + e.toString());
            }

            @Override
            public void onSuccess(Call call, String response) {

                doResponse(response);
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printDataLog(TAG + ":" + response.code());
            }
        });
    }

    private void doResponse(String response) {

        try {
            // The installed versionName is read for each response; any failure here or below, such
            // as a missing JSON key or a non-numeric part, is caught and no dialog appears.
            PackageInfo packageInfo = WjxApp.getWjxApp().getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = packageInfo.versionName;   //获取当前软件版本号

            JSONObject jsonObject = new JSONObject(response);

            server_v = jsonObject.getString("number");
            isForceUpdate = jsonObject.getString("status");
            checkUpdateUrl = jsonObject.getString("url");

            String[] v = version.split("[.]");
            String[] server_V = server_v.split("[.]");

            // Only versions with exactly three dot-separated parts are compared; anything else
            // skips the prompt.
            if (v.length == 3 && server_V.length == 3) {
                // Because && binds tighter than ||, this reads as: major lower, or major equal and
                // minor lower, or both equal and patch lower. Parts compare as integers, so local
                // 1.9.5 against server 1.10.0 updates, while 1.2.9 against 1.2.9 does not.
                if ((Integer.parseInt(v[0]) < Integer.parseInt(server_V[0])) ||
                        (Integer.parseInt(v[0]) == Integer.parseInt(server_V[0])) && (Integer.parseInt(v[1]) < Integer.parseInt(server_V[1])) ||
                        (Integer.parseInt(v[0]) == Integer.parseInt(server_V[0])) && (Integer.parseInt(v[1]) == Integer.parseInt(server_V[1])) && (Integer.parseInt(v[2]) < Integer.parseInt(server_V[2]))
                        ) {
                    //需要更新版本号
                    switch (isForceUpdate) {

                        case "0":// 不强制升级
                            alertUpdateDialog();
                            break;
                        case "1":// 强制升级
                            alertForceUpdateDialog();
                            break;
                        default:
                            ToastUtil.toastString("get isForceUpdate failed");
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出强制升级对话框
     */
    private void alertForceUpdateDialog() {

        // An existing dialog is shown again if hidden rather than rebuilt.
        if (forceUpdateDialog != null) {
            if (!forceUpdateDialog.isShowing()) {
                forceUpdateDialog.show();
            }
        } else {

            // It is not cancelable and has only an update button, so the back key and outside taps
            // cannot close it; the download runs through AppDownloaderTask with the stored URL.
            forceUpdateDialog = new AlertDialog.Builder(mContext)
                    .setTitle("版本更新提示")
                    .setMessage("亲，请更新新版本")
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (TextUtils.isEmpty(checkUpdateUrl)) {
                                ToastUtil.toastString("获取服务器下载地址失败。");
                            } else {
                                AppDownloaderTask downloaderTask = new AppDownloaderTask(mContext);
                                downloaderTask.execute(checkUpdateUrl);
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * 弹出选择升级对话框
     */
    private void alertUpdateDialog() {
        if (updateDialog != null) {
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        } else {
            updateDialog = new AlertDialog.Builder(mContext)
                    .setTitle("版本更新提示")
                    .setMessage("亲，有新版本，是否更新呢？")
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (TextUtils.isEmpty(checkUpdateUrl)) {
                                ToastUtil.toastString("获取服务器下载地址失败。");
                            } else {

                                // The optional update opens the URL in whatever app handles
                                // ACTION_VIEW instead of downloading in-app.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checkUpdateUrl));
                                mContext.startActivity(intent);

                            }

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * 单例持有类
     */
    private static class UpdateInstanceMake {
        public static final UpdateVersionUtil UPDATE_VERSION_UTIL = new UpdateVersionUtil();
    }
}
