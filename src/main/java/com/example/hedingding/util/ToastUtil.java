/*
 * Shows centred toasts through one shared Toast built on the context from WjxApp.getWjxApp(), so a
 * new message replaces the text of the one on screen instead of queuing another.
 */
package com.example.hedingding.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.example.hedingding.WjxApp;

public class ToastUtil {

	@SuppressLint("ShowToast")
	private static Toast toast = null;

	/** 显示 时间长 的 Toast */
	@SuppressLint("ShowToast")
	public static void showToastLong(CharSequence message) {

        if(TextUtils.isEmpty(message)){
            return;
        }
		// A new Toast is made only when none exists or the cached one has the other duration;
		// otherwise the existing one just gets new text.
		if (toast == null || toast.getDuration() == Toast.LENGTH_SHORT) {

			toast = Toast.makeText(WjxApp.getWjxApp(), message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.setText(message);
		toast.show();
	}

	@SuppressLint("ShowToast")
	public static void toastString(String msg) {

        if(TextUtils.isEmpty(msg)){
            return;
        }
		if (toast == null || toast.getDuration() == Toast.LENGTH_LONG) {
			toast = Toast.makeText(WjxApp.getWjxApp(), msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.setText(msg);
		toast.show();
	}

	@SuppressLint("ShowToast")
	public static void toastString(int msg) {

		// Resolves the string resource id and delegates to the short-toast path.
		ToastUtil.toastString(WjxApp.getWjxApp().getString(msg));
	}

}
