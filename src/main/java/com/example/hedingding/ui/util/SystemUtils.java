package com.example.hedingding.ui.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.example.hedingding.R;

/**
 * The system bars of a screen.
 */
public class SystemUtils {

    /**
     * Gives the screen's status bar the app's dark color.
     */
    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }
}
