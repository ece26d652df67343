/*
 * Wraps one shared OkHttp client in a lazily created singleton and offers GET, form POST, JSON
 * POST and file upload calls. The request builders turn a URL and an optional string map into an
 * OkHttp Request, and one of two dispatchers then enqueues it. One dispatcher delivers results on
 * OkHttp's worker thread; the other re-posts every outcome to the main thread through a Handler.
 * Both can wrap the body in a data envelope and, unless the callback's type is String, parse it
 * with Gson into that type. The file upload blocks its caller and returns a string instead of
 * taking a callback.
 */
package com.example.hedingding.httputil;

import android.os.Handler;
import android.os.Looper;

import com.example.hedingding.WjxApp;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.LogUtil;
import com.example.hedingding.util.OtherUtils;
import com.example.hedingding.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpUtils {
    private static final String TAG = OKHttpUtils.class.getSimpleName();
    /**
     * Static, but assigned in the private constructor, so it is null until getInstance first runs;
     * every request method reaches it through that single instance.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * With isHeader set, ender and header wrap the body: a reply of [1,2] becomes {"data":[1,2]}
     * before it is logged and parsed.
     */
    private static String ender = "}";
    private static String header = "{\"data\":";

    private OKHttpUtils() {
        // These timeouts apply to every call: 15 seconds to connect and to read, and 30 seconds to
        // write.
        mOkHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
        mGson = new Gson();
        // Bound to the main looper, so posted runnables run on the UI thread whichever thread
        // posts them.
        mHandler = new Handler(Looper.getMainLooper());
    }

    enum HttpMethodType {GET, POST}

    public static OKHttpUtils getInstance() {
        // The JVM initialises the holder class on first access, so the single instance is built
        // once and thread-safely without explicit locking.
        return GetInstance.mOkHttp;
    }

    private static class GetInstance {
        private static OKHttpUtils mOkHttp = new OKHttpUtils();
    }

    /**
     * 在主线程执行Get请求
     *
     * @param url      请求url地址
     * @param isHeader 是否添加标记：header
     * @param baseCall 基本回调
     */
    public void doGetOnMain(String url, boolean isHeader, BaseCallBack baseCall) {
        // A GET carries no body, so no parameter map is passed.
        Request request = builderRequest(url, null, HttpMethodType.GET);
        doRequestOnMain(request, isHeader, baseCall);
    }

    /**
     * 在主线程执行Post请求
     *
     * @param url      请求url地址
     * @param isHeader 是否添加标记：header
     * @param mapParam 请求参数
     * @param baseCall 基本回调
     */
    public void doPostOnMian(String url, boolean isHeader, Map<String, String> mapParam, BaseCallBack baseCall) {
        Request request = builderRequest(url, mapParam, HttpMethodType.POST);
        doRequestOnMain(request, isHeader, baseCall);
    }

    /**
     * 主线程异步请求，Post提交Json
     *
     * @param url      请求接口
     * @param isHeader 是否加标头
     * @param strJson  json请求参数
     * @param baseCall 基本回调
     */
    public void doPostJsonOnMain(String url, boolean isHeader, String strJson, BaseCallBack baseCall) {
        // strJson is sent as given, without validation; unlike the other helpers, this one builds
        // its Request directly, so the URL is not logged.
        RequestBody requestJson = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), strJson);
        Request request = new Request.Builder()
                .url(url)
                .post(requestJson)
                .build();
        doRequestOnMain(request, isHeader, baseCall);
    }

    /**
     * 子线程请求，Post上传文件
     *
     * @param url      请求url地址
     * @param mapParam 请求头
     * @return 返回结果，失败时为空字符串
     */
    public String doPostFileOnThread(String url, String mediaType, String filePath, Map<String, String> mapParam) {
        // Stays empty unless a 2xx response arrives, so "" stands for both HTTP errors and thrown
        // exceptions.
        String strResult = "";
        try {
            RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), new File(filePath));
            // 生成请求
            Request.Builder builder = new Request.Builder();
            // The map supplies request headers here, not form fields.
            if (mapParam != null) {
                for (Map.Entry<String, String> entryFile : mapParam.entrySet()) {
                    builder.addHeader(entryFile.getKey(), entryFile.getValue());
                }
            }
            Request request = builder.url(url).post(requestBody).build();
            // 执行请求
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes the response.
                strResult = response.body().string();
                LogUtil.printDataLog(strResult);
            } else {
                LogUtil.printDataLog(response.code());
                // On the error path the body is never read, so close() releases the connection.
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printDataLog(e.toString());
        }
        return strResult;
    }

    /**
     * 在子线程执行Get请求
     *
     * @param url      请求url地址
     * @param isHeader 是否添加标记：header
     * @param baseCall 基本回调
     */
    public void doGetOnThread(String url, boolean isHeader, BaseCallBack baseCall) {
        Request request = builderRequest(url, null, HttpMethodType.GET);
        doRequestOnThread(request, isHeader, baseCall);
    }

    /**
     * 在子线程执行Post请求
     *
     * @param url      请求url地址
     * @param isHeader 是否添加标记：header
     * @param mapParam 请求参数
     * @param baseCall 基本回调
     */
    public void doPostOnThread(String url, boolean isHeader, Map<String, String> mapParam, BaseCallBack baseCall) {
        Request request = builderRequest(url, mapParam, HttpMethodType.POST);
        doRequestOnThread(request, isHeader, baseCall);
    }

    //===============================请求request处理==========================================

    /**
     * 根据参数创建请求体Request
     *
     * @param url        链接
     * @param mapParam   参数
     * @param methodType GET POST
     * @return 请求体
     */
    private Request builderRequest(String url, Map<String, String> mapParam, HttpMethodType methodType) {
        LogUtil.printUrlLog(TAG + ":" + url);
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
            if (HttpMethodType.GET == methodType) {
                builder.get();
            } else if (HttpMethodType.POST == methodType) {
                // Every POST gets a form body, and a null map gives an empty form.
                RequestBody reqBody = builderRequestBody(mapParam);
                builder.post(reqBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printErrorLog(TAG + ":" + e.toString());
        }
        return builder.build();
    }

    /**
     * 构造请求体
     *
     * @param mapParam 请求参数
     * @return 请求体
     */
    private RequestBody builderRequestBody(Map<String, String> mapParam) {
        FormBody.Builder builderRequest = new FormBody.Builder();
        // A null map is allowed and simply adds no fields.
        if (mapParam != null) {
            for (Map.Entry<String, String> entryFile : mapParam.entrySet()) {
                builderRequest.add(entryFile.getKey(), entryFile.getValue());
            }
        }
        return builderRequest.build();
    }

    /**
     * 子线程执行网络请求，返回数据转换后直接在子线程回调
     *
     * @param request  请求体
     * @param isHeader 是否添加数据标识
     * @param baseCall 基本数据回调
     */
    private void doRequestOnThread(final Request request, final boolean isHeader, final BaseCallBack baseCall) {
        // Both callbacks run on OkHttp's dispatcher thread, so baseCall must not touch views from
        // here.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logD(request.url() + "\n doRequestOnThread  onFailure" + e);
                baseCall.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    // The envelope is added before logging and parsing, so baseCall.type must
                    // describe the wrapped shape.
                    if (isHeader) {
                        result = header + result + ender;//添加标识
                    }
                    LogUtil.logD(request.url() + "\n" + result);
                    // This is an identity check: when the callback asks for String, the raw text
                    // is passed through without Gson.
                    if (baseCall.type == String.class) {
                        baseCall.onSuccess(call, result);
                    } else {
                        Object obj = null;
                        try {
                            obj = mGson.fromJson(result, baseCall.type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            baseCall.onFailure(call, e);
                            // Returning here keeps onSuccess from also firing, so each call ends
                            // in exactly one callback.
                            return;
                        }
                        baseCall.onSuccess(call, obj);
                    }
                } else {
                    // For a non-2xx status, the Response goes to onError with its body unread.
                    baseCall.onError(call, response);
                }
            }
        });
    }

    /**
     * 执行主线程网络请求，返回数据在回调的时候都拉到主线程
     *
     * @param request  请求体
     * @param isHeader 是否添加数据标识
     * @param baseCall 基本数据回调
     */
    private void doRequestOnMain(final Request request, final boolean isHeader, final BaseCallBack baseCall) {
        // The flow matches doRequestOnThread, but each outcome goes through the helpers below,
        // which post to mHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logD(request.url() + " mOkHttpClient.newCall onFailure" + e);
                onDoFailure(call, e, baseCall);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read on the worker thread, so only the finished string or parsed
                    // object is handed to the main thread.
                    String result = response.body().string();
                    if (isHeader) {
                        result = header + result + ender;//添加标识
                    }
                    LogUtil.logD(request.url() + "  \n 返回参数: " + result);
                    if (baseCall.type == String.class) {
                        onSuccess(call, result, baseCall);
                    } else {
                        Object obj = null;
                        try {
                            obj = mGson.fromJson(result, baseCall.type);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            onDoFailure(call, e, baseCall);
                            return;
                        }
                        onSuccess(call, obj, baseCall);
                    }
                } else {
                    // The Response is posted to the main thread unread, so reading its body there
                    // would be network I/O on the UI thread.
                    onError(call, response, baseCall);
                }
            }
        });
    }

    //===============================处理主线程的请求数据======================================
    private Gson mGson;
    /**
     * mGson and mHandler are assigned in the constructor, so they are ready on the single instance
     * before any request runs.
     */
    private Handler mHandler;

    /**
     * 请求失败时，会调用这个方法在主线程回调
     */
    private void onDoFailure(final Call call, final Exception e, final BaseCallBack baseCall) {
        // Runnables go onto the main looper's queue and run in the order they were posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                baseCall.onFailure(call, e);
            }
        });
    }

    /**
     * 对结果进行回调
     */
    private void onSuccess(final Call call, final Object obj, final BaseCallBack baseCall) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                baseCall.onSuccess(call, obj);
            }
        });
    }

    /**
     * 处理错误请求需要的事件
     */
    private void onError(final Call call, final Response response, final BaseCallBack baseCall) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                baseCall.onError(call, response);
            }
        });
    }

    //=============================线程中下载图片===================================

    /**
     * 执行图片请求，无网络时在主线程提示
     *
     * @param url      地址
     * @param callback 结果返回
     */
    public void doGetPicWorkThread(String url, Callback callback) {
        // Without a connection, a toast is posted to the main thread, but the request below is
        // still built and enqueued.
        if (!OtherUtils.isConnectNet(WjxApp.getWjxApp())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toastString("您网络连接有问题请检查您的网络！");
                }
            });
        }
        Request request = builderRequest(url, null, HttpMethodType.GET);
        // The caller's Callback runs on OkHttp's worker thread and receives the raw Response, with
        // no envelope and no parsing.
        mOkHttpClient.newCall(request).enqueue(callback);
    }
}
