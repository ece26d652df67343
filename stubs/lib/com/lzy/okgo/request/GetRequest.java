package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo's GET request: built with its tag, sent through OkHttp.
 */
public class GetRequest<T> {

    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The cache mode is ignored in this stub, which always asks the network, unlike OkGo, where
     * the mode decides whether its cache is read or written.
     */
    public GetRequest<T> cacheMode(CacheMode cacheMode) {
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        Request request = new Request.Builder().url(url).tag(tag).build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    deliverError(callback, call, response, null);
                    return;
                }
                try {
                    final T t = callback.convertSuccess(response);
                    OkGo.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(t, call, response);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                }
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
