package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for the RongCloud IM kit (an IM service that cannot be had here). A token names its
 * user before its first "|", as the school server issues it; any other token is incorrect.
 */
public class RongIM {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String currentUserId;

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                int end = token == null ? -1 : token.indexOf('|');
                if (end <= 0) {
                    callback.onTokenIncorrect();
                    return;
                }
                currentUserId = token.substring(0, end);
                callback.onSuccess(currentUserId);
            }
        });
    }
}
