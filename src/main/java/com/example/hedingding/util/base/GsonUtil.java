/*
 * Converts between JSON text and objects through one Gson instance shared by every caller;
 * fromJson turns empty input or malformed JSON into null rather than an exception.
 */
package com.example.hedingding.util.base;

import android.text.TextUtils;

import com.example.hedingding.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtil {
    private static Gson gson ;

    static {
        gson = new Gson();
    }

    public static Gson getGson(){
        return gson;
    }

    public static <T> T fromJson(String response,Type type) {
        if (TextUtils.isEmpty(response)) return null;
        try {
            return gson.fromJson(response,type);
        } catch (JsonSyntaxException e) {
            LogUtil.logD(type.toString() + e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
