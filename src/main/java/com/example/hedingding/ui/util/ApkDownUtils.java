package com.example.hedingding.ui.util;

import android.content.Context;

import com.example.hedingding.util.UpdateVersionUtil;

/**
 * The update check the main screen starts once a process: a newer version on the server shows
 * the update dialog, and a forced one downloads the new APK from there.
 */
public class ApkDownUtils {

    public void checkUpdateStart(Context context) {
        UpdateVersionUtil.getInstance().updateVersion(context);
    }

    public void destroy() {
        UpdateVersionUtil.getInstance().clearInfo();
    }
}
