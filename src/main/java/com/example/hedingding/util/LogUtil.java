/*
 * Wraps android.util.Log under the tag "he_". Every method logs only while the static flag
 * OPEN_LOG is true, and it starts false, so nothing is logged until some code sets it.
 */
package com.example.hedingding.util;

import android.util.Log;

public class LogUtil {
    public static boolean OPEN_LOG;
    private static final String TAG = "he_";

    public static void printDescriptionLog(String log) {
        if (OPEN_LOG) {
            // Goes through logD, so the message text also starts with "he_" in addition to the
            // tag.
            logD(TAG + log);
        }
    }

    public static void printUrlLog(String url) {
        if (OPEN_LOG)
            logD(TAG + url);
    }

    public static void printErrorLog(String msg) {
        if (OPEN_LOG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Data messages are written at error level, like printErrorLog.
     */
    public static void printDataLog(String msg) {
        if (OPEN_LOG) {
            Log.e(TAG, msg);
        }
    }

    public static void printDataLog(int msg) {
        if (OPEN_LOG) {
            Log.e(TAG, msg + "");
        }
    }

    public static void printDataLog(long msg) {
        if (OPEN_LOG) {
            Log.e(TAG, msg + "");
        }
    }

    public static void logD(String msg) {
        if (OPEN_LOG) {
            Log.d(TAG, msg + "");
        }
    }

    public static void logW(String msg) {
        if (OPEN_LOG) {
            Log.w(TAG, msg);
        }
    }
}
