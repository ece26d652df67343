/*
 * Sends a teacher notice with optional pictures and fetches previously sent notices, reporting to
 * a NoticeContract.GetAndSendNoticeListener. sendNotice wraps the params under a classInform key
 * and posts them as JSON. When the server answers success and pictures are present, the returned
 * id goes to postFile, which uploads the pictures one by one on a ThreadUtils worker. Because
 * those uploads run off the main thread, the final result is posted back through a Handler bound
 * to the main Looper. getAlreadySendNotice is a separate GET whose parsed bean goes straight to
 * the listener.
 */
package com.example.hedingding.mvp.model.modelImp;

import android.os.Handler;
import android.os.Looper;

import com.example.hedingding.WjxApp;
import com.example.hedingding.databean.TeacherNotice;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.mvp.contract.NoticeContract;
import com.example.hedingding.mvp.model.model_interface.NoticeModel;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.ThreadUtils;
import com.example.hedingding.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class NoticeModelImp implements NoticeModel {

    private NoticeContract.GetAndSendNoticeListener mGetAndSendNoticeListener;
    /**
     * Bound to the main Looper in the constructor; only postFile uses it, to hand the upload
     * result back from the worker thread.
     */
    private Handler mHandler;

    public NoticeModelImp(final NoticeContract.GetAndSendNoticeListener mGetAndSendNoticeListener) {
        this.mGetAndSendNoticeListener = mGetAndSendNoticeListener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void sendNotice(String sendNoticeUrl, Map<String, String> params, final ArrayList<String> sendPicList) {
        // Each map entry becomes a string field of the inner object; for example, params {title=a}
        // are sent as {"classInform":{"title":"a"}}.
        JSONObject sendNoticeData = new JSONObject(params);
        try {
            JSONObject object = new JSONObject();
            object.put("classInform", sendNoticeData);
            final String data = object.toString();
            LogUtil.printUrlLog("lanfeng:" + sendNoticeUrl);
            LogUtil.printDataLog("lanfeng:" + data);
            OKHttpUtils.getInstance().doPostJsonOnMain(sendNoticeUrl, false, data, new BaseCallBack<String>() {
                @Override
                public void onFailure(Call call, Exception e) {
                    LogUtil.printDataLog("lanfeng:" + e.toString());
                    mGetAndSendNoticeListener.failureSendNotice("发送失败");
                }

                @Override
                public void onSuccess(Call call, String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // getBoolean throws when the key is absent or is not a boolean, and the
                        // catch below reports that as a send failure.
                        boolean success = object.getBoolean("success");
                        if (success) {
                            // With pictures, success is deferred until they are all uploaded, and
                            // the returned id ties each picture to this notice; without pictures,
                            // the notice alone counts as sent.
                            if (sendPicList != null && sendPicList.size() > 0) {
                                String id = object.getString("id");
                                postFile(sendPicList, id);
                            } else {
                                mGetAndSendNoticeListener.successSendNotice();
                            }
                        } else {
                            mGetAndSendNoticeListener.failureSendNotice("发送失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.printErrorLog("lanfeng:" + e.toString());
                        mGetAndSendNoticeListener.failureSendNotice("发送失败");
                    }
                }

                @Override
                public void onError(Call call, Response response) {
                    mGetAndSendNoticeListener.failureSendNotice("发送失败");
                    LogUtil.printDataLog("lanfeng:" + response.code());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mGetAndSendNoticeListener.failureSendNotice("发送失败");
        }
    }

    /**
     * 上传文件
     *
     * @param sendPicList
     * @param id
     */
    private void postFile(final ArrayList<String> sendPicList, String id) {
        try {
            // The user id and upload URL are read on the calling thread before the task starts,
            // and are captured as finals for the Runnable.
            final String userId = WjxApp.getWjxApp().getUserID();

            final String url = UrlUtil.getPostNoticePicURL();
            LogUtil.printUrlLog("lanfeng:" + url);

            ThreadUtils.getInstance().startTask(new Runnable() {
                @Override
                public void run() {
                    // The same form fields go with every file; only the file path changes from one
                    // request to the next.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("teacherid", userId);
                    map.put("id", id);
                    map.put("type", "notice");
                    map.put("filetype", "jpg");

                    OKHttpUtils httpUtils = OKHttpUtils.getInstance();
                    int count = sendPicList.size();
                    // upLoadCount starts at the picture count and drops by one for each response
                    // whose success is true. For example, 3 pictures with 2 successes leave 1,
                    // which reports failure. A response that fails to parse does not decrement the
                    // count, so it counts as a failed upload.
                    int upLoadCount = count;
                    for (int i = 0; i < count; i++) {
                        // Each upload is a blocking call, made one file at a time in list order,
                        // which is why this loop runs on a worker thread.
                        String s = httpUtils.doPostFileOnThread(url, "binary/octet-stream", sendPicList.get(i), map);
                        try {
                            JSONObject object = new JSONObject(s);
                            boolean success = object.getBoolean("success");
                            if (success) {
                                upLoadCount--;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (upLoadCount == 0) {//上传成功
                        // Posted to the main Looper so that the listener runs on the main thread
                        // rather than on the upload worker.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGetAndSendNoticeListener.successSendNotice();
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mGetAndSendNoticeListener.failureSendNotice("发送失败");
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            // This catch only sees errors raised while preparing or starting the task; exceptions
            // thrown inside the worker's run method do not reach it.
            e.printStackTrace();
            mGetAndSendNoticeListener.failureSendNotice("发送失败");
        }
    }

    @Override
    public void getAlreadySendNotice(String alreadySendNoticeUrl) {
        OKHttpUtils.getInstance().doGetOnMain(alreadySendNoticeUrl, true, new BaseCallBack<TeacherNotice>() {
            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.printErrorLog("lanfeng:" + e.toString());
                mGetAndSendNoticeListener.failureGetSendNotice("获取已发送通知信息失败");
            }

            @Override
            public void onSuccess(Call call, TeacherNotice args) {
                // The parsed bean is passed on as received, with no null or state check, so the
                // listener has to handle both cases.
                mGetAndSendNoticeListener.successGetSendNotice(args);
            }

            @Override
            public void onError(Call call, Response response) {
                LogUtil.printErrorLog("lanfeng:" + response.code());
                mGetAndSendNoticeListener.failureGetSendNotice("获取已发送通知信息失败");
            }
        });
    }
}
