/*
 * Static helpers with no shared state: whether external storage is mounted, where homework
 * pictures are stored, and whether another app is installed or can be launched by package name.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean isHaveSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A file of that name in the app's folder for homework pictures, the folder made when missing.
     */
    public static File checkOrCreateHomeworkDetailImageFile(Context context, String fileName) {
        File dir = context.getExternalFilesDir("homework");
        // getExternalFilesDir returns null when external storage is unavailable, so the folder
        // falls back to internal storage.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "homework");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names answer false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startAppWithPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is missing or has no launcher activity gives no intent, and nothing is
        // started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
