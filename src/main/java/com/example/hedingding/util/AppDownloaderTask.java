/*
 * Downloads an APK and opens the system installer on it, in two steps on AsyncTask's threads.
 * doInBackground fetches urls[0] with a blocking OkHttp call and streams the body into update.apk
 * in the app's cache directory. It returns that file, or null for a non-2xx answer or any
 * exception. onPostExecute then runs on the main thread: null ends in a toast, and a file is
 * handed to the package installer through a FileProvider content URI.
 */
package com.example.hedingding.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The forced update: downloads the new APK and opens the installer on it.
 */
public class AppDownloaderTask extends AsyncTask<String, Void, File> {

    /**
     * Used by both steps: the background step for the cache directory, the main-thread step for
     * the URI and the installer launch.
     */
    private final Context mContext;

    public AppDownloaderTask(Context context) {
        mContext = context;
    }

    @Override
    protected File doInBackground(String... urls) {
        // The same name on every run, so each download truncates and overwrites the previous file.
        File apk = new File(mContext.getCacheDir(), "update.apk");
        try {
            // execute() blocks, which is only acceptable because doInBackground runs off the main
            // thread; any further URLs are ignored.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute();
            // isSuccessful covers codes 200 to 299; any other code is logged and gives null, which
            // onPostExecute turns into the failure toast.
            if (!response.isSuccessful()) {
                LogUtil.printDataLog(response.code());
                return null;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            response.close();
            return apk;
        } catch (Exception e) {
            LogUtil.printErrorLog("AppDownloaderTask:" + e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File apk) {
        if (apk == null) {
            ToastUtil.toastString("下载失败");
            return;
        }
        // The authority must equal the provider declared in the manifest under the package name
        // plus ".fileprovider", or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
