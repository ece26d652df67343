package com.umeng.message;

/**
 * Stand-in for the Umeng push registration callback.
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
