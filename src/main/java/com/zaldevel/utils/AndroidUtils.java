/*
 * Stateless static helpers for checking network connectivity, ending the process, reading the
 * screen size and hiding the soft keyboard. Each one takes its Context or Activity as a parameter.
 */
package com.zaldevel.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Android 系统相关工具类
 */
public class AndroidUtils {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isNetworkConnect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network both lead to false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// isConnected is true only once the connection is established, not while it is still
		// connecting.
		return info != null && info.isConnected();
	}

	/**
	 * 退出程序
	 */
	public static void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
		// Runs only if killProcess returns before the process dies.
		System.exit(0);
	}

	/**
	 * @return 屏幕宽、高（像素）
	 */
	public static int[] getWidthandHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// The values reflect the orientation at call time; for example, a portrait 1080×1920
		// display gives {1080, 1920}.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to use, so the call quietly does nothing.
		if (view != null && imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
