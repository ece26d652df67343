package org.yh.library.utils;

import java.util.Collection;

/**
 * Stand-in for the watch vendor's string helper (not served by any registry).
 */
public class StringUtils {

    /**
     * True for null, an empty or blank text and an empty collection.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) return true;
        if (object instanceof CharSequence) return object.toString().trim().length() == 0;
        if (object instanceof Collection) return ((Collection<?>) object).isEmpty();
        return false;
    }
}
