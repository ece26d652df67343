/*
 * Posts the form JSON through OKHttpUtils. Only when the reply carries the success code does it
 * start a ThreadUtils task that uploads the images one by one. That task then posts one combined
 * result back through a main-looper Handler. A rejected or failed form reports failure at once,
 * and no uploads are started.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.os.Handler;
import android.os.Looper;

import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.PostInfoContract;
import com.example.hedingding.util.Globals;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ThreadUtils;
import com.example.hedingding.util.UrlUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The real-name form: the JSON is posted first, then the three ID photos are uploaded under the
 * ID number, in their order (front, back, holding the card).
 */
public class PostInfoModelImp {

    private PostInfoContract.PostInfoListener mPostInfoListener;
    /**
     * Brings the upload outcome from the worker thread back to the main thread before the listener
     * is called.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PostInfoModelImp(PostInfoContract.PostInfoListener postInfoListener) {
        this.mPostInfoListener = postInfoListener;
    }

    public void postInfo(String json, final String idNumber, final String[] imagePaths) {
        OKHttpUtils.getInstance().doPostJsonOnMain(UrlUtil.getPostInfoUrl(), false, json, new BaseCallBack<String>() {
            @Override
            public void onSuccess(Call call, String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("state") == Globals.SUCESSCODE) {
                        // Uploads start only after the form is accepted. A state other than
                        // success ends with the server's message and sends no photos.
                        postImages(idNumber, imagePaths);
                    } else {
                        mPostInfoListener.failurePostInfo(object.getString("state_msg"));
                    }
                } catch (Exception e) {
                    LogUtil.printErrorLog(e.toString());
                    mPostInfoListener.failurePostInfo("提交失败");
                }
            }

            @Override
            public void onError(Call call, Response response) {
                mPostInfoListener.failurePostInfo("提交失败");
            }

            @Override
            public void onFailure(Call call, Exception e) {
                mPostInfoListener.failurePostInfo("提交失败");
            }
        });
    }

    private void postImages(final String idNumber, final String[] imagePaths) {
        ThreadUtils.getInstance().startTask(new Runnable() {
            @Override
            public void run() {
                // Counts failed uploads. A failure does not stop the loop, so every path is still
                // tried.
                int failed = 0;
                for (int i = 0; i < imagePaths.length; i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("idcardnum", idNumber);
                    map.put("type", "idcard");
                    // The position is the array index: 0 for the first path, 1 for the second, 2
                    // for the third.
                    map.put("position", String.valueOf(i));
                    map.put("filetype", "jpg");
                    // The returned string is checked before the next upload starts, so uploads run
                    // strictly one after another on this worker thread.
                    String s = OKHttpUtils.getInstance().doPostFileOnThread(UrlUtil.getPostNoticePicURL(), "binary/octet-stream", imagePaths[i], map);
                    try {
                        // A reply whose success is not true, or one that cannot be parsed, counts
                        // as a failure.
                        if (!new JSONObject(s).getBoolean("success")) failed++;
                    } catch (Exception e) {
                        failed++;
                    }
                }
                // Example: with three paths where only the second upload fails, failed is 1, so
                // success is false and the photo failure message is shown even though the form was
                // accepted. An empty array skips the loop and reports success.
                final boolean success = failed == 0;
                // The listener is called on the main thread, because the loop above ran on a
                // worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            mPostInfoListener.successPostInfo("提交成功");
                        } else {
                            mPostInfoListener.failurePostInfo("照片上传失败");
                        }
                    }
                });
            }
        });
    }
}
