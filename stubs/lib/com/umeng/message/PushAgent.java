package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for the Umeng push agent (a push service that cannot be had here): registering gives
 * this device a token of its own; a message sent to the alias this device set reaches the
 * message handler on the main thread.
 */
public class PushAgent {

    private static PushAgent pushAgent;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private String registrationId = "";
    private String alias;
    private String aliasType;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        // an agent belongs to its application: a new application gets a new agent
        if (pushAgent == null || pushAgent.mContext != context.getApplicationContext()) {
            pushAgent = new PushAgent(context);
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

    /**
     * This device receives what is sent to the alias of that type.
     */
    public void setAlias(String alias, String aliasType) {
        this.alias = alias;
        this.aliasType = aliasType;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * The service's side: sends a message to an alias. Returns whether this device takes it.
     */
    public boolean sendMessage(String toAlias, String toAliasType, String custom) {
        final UmengMessageHandler handler = messageHandler;
        if (handler == null || !toAlias.equals(alias) || !toAliasType.equals(aliasType)) {
            return false;
        }
        final UMessage message = new UMessage(custom);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.dealWithCustomMessage(mContext, message);
            }
        });
        return true;
    }
}
