package org.yh.library.okhttp.callback;

/**
 * Stand-in for the watch vendor's HTTP callback (not served by any registry): the answer's text
 * on success, the status or -1 on failure, then onFinish either way. Called on OkHttp's thread.
 */
public class HttpCallBack {

    public void onSuccess(String data) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
