package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Umeng push agent (a push service that cannot be had here): registering gives
 * this device a token of its own.
 */
public class PushAgent {

    private static PushAgent pushAgent;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String registrationId = "";

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (pushAgent == null) {
            pushAgent = new PushAgent();
        }
        return pushAgent;
    }

    /**
     * The token from the last registration, "" before any.
     */
    public String getRegistrationId() {
        return registrationId;
    }

    public void register(final IUmengRegisterCallback callback) {
        registrationId = UUID.randomUUID().toString().replace("-", "");
        final String token = registrationId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }
}
