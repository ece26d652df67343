/*
 * Reads and writes single typed values in the app's private SharedPreferences file named by
 * SHARENAME, with the other constants serving as shared key names. The runtime type of the default
 * or of the value picks the typed getter or putter, so a key must be read with the same type it
 * was written with.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {
    public static final String PHONE = "phone";
    public static final String TAG = "ShareUtil";
    public static final String PASSWORD = "passWorld";
    public static final String LOSTID = "lostID";
    public static final String ISLOGIN = "isLogin";
    public static final String SHARENAME = "localDate";
    public static final String ISTEACHER = "isTeacher";
    public static final String ISFIRSTUSE = "isfirstuse";
    public static final String KEY_REMEMBER_PSW ="KEY_REMEMBER_PSW";
    public static final String KEY_IP_LIST ="iplist";


    /**
     *  * Description 根据key值从SharedPreferences中返回相应的值
     */
    public static Object getDataFromShare(Context context, String key, Object defaultValue) {
        // Any null argument or an empty key returns null instead of the default.
        if (context == null || "".equals(key)|| key == null ||defaultValue == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
        Object returnValue = null;
        try {
            // Only String, Integer, Float, Long and Boolean are handled; another type such as
            // Double falls through and null is returned. A stored value of a different type makes
            // the getter throw, which is logged and also yields null.
            if (defaultValue instanceof String) {
                returnValue = sp.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                returnValue = sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Float) {
                returnValue = sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                returnValue = sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                returnValue = sp.getBoolean(key, (Boolean) defaultValue);
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.printErrorLog(TAG +":"+ e.toString());
        }
        return returnValue;
    }
    /**
     *  * Description 把数据保存到sharedpreferences
     */
    public static void putData2Share(Context context, String key, Object value) {
        if (context == null || "".equals(key)|| key == null ||value == null) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // A value of an unhandled type adds nothing, so the commit below writes no change.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.printErrorLog(TAG +":"+ e.toString());
        }
    }
}
