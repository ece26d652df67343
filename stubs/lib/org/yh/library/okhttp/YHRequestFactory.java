/*
 * Posts JSON through one shared OkHttp client, then calls HttpCallBack on OkHttp's worker thread:
 * onSuccess with the body text, or onFailure with the HTTP code (-1 on a transport error), then
 * onFinish.
 */
package org.yh.library.okhttp;

import org.yh.library.okhttp.callback.HttpCallBack;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the watch vendor's HTTP factory (not served by any registry), handing on to
 * OkHttp.
 */
public class YHRequestFactory {

    private static final YHRequestFactory FACTORY = new YHRequestFactory();
    private final OkHttpClient client = new OkHttpClient();

    public static YHRequestFactory getRequestManger() {
        return FACTORY;
    }

    /**
     * Posts the JSON text to host + path, with the headers if any, tagged for cancelling.
     */
    public void postString(String host, String path, Map<String, String> headers, String json,
                           final HttpCallBack callBack, Object tag) {
        Request.Builder builder = new Request.Builder().url(host + path).tag(tag)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(-1, e.toString());
                callBack.onFinish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    callBack.onSuccess(response.body().string());
                } else {
                    callBack.onFailure(response.code(), response.message());
                }
                callBack.onFinish();
            }
        });
    }
}
