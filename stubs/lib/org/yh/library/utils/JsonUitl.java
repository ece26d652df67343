package org.yh.library.utils;

import com.google.gson.Gson;

/**
 * Stand-in for the watch vendor's JSON helper (not served by any registry), handing on to Gson.
 */
public class JsonUitl {

    private static final Gson GSON = new Gson();

    /**
     * The object the JSON text describes, or null when the text is not such JSON.
     */
    public static <T> T stringToTObject(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
