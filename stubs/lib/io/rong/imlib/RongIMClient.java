package io.rong.imlib;

/**
 * Stand-in for the RongCloud IM client (an IM service that cannot be had here): a plain
 * in-memory IM service in this process.
 */
public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
