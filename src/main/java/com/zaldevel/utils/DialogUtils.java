/*
 * Toast and confirm-dialog helpers. A toast may be requested from any thread: it runs directly on
 * the main thread and is otherwise posted to a main-looper Handler. Confirm dialogs cannot be
 * cancelled by Back or by an outside tap. Each button takes a DialogAction whose boolean result
 * decides whether dismiss() is called explicitly.
 */
package com.zaldevel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示框工具类
 */
public class DialogUtils {

	/**
	 * Bound to the main looper, so it works even if the class is first loaded on a background
	 * thread.
	 */
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void showShortToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_LONG);
	}

	/** 任何线程都可调用，提示在主线程显示 */
	private static void showToast(final Context context, final String msg, final int duration) {
		// A null context is ignored silently instead of failing in Toast.makeText.
		if (context == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		};
		// On the main thread the toast is shown at once, without posting.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			HANDLER.post(show);
		}
	}

	/**
	 * 只有确定按钮的对话框
	 */
	public static void showConfirmDialog(Context context, String title, String msg, DialogAction okAction) {
		showConfirmDialog(context, title, msg, okAction, null);
	}

	/**
	 * 确定、取消对话框；cancelAction 为 null 时只有确定按钮
	 */
	public static void showConfirmDialog(Context context, String title, String msg,
			final DialogAction okAction, final DialogAction cancelAction) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Non-cancelable, so only the buttons close the dialog.
		builder.setTitle(title).setMessage(msg).setCancelable(false);
		builder.setPositiveButton("确定", listener(okAction));
		if (cancelAction != null) {
			builder.setNegativeButton("取消", listener(cancelAction));
		}
		builder.show();
	}

	private static DialogInterface.OnClickListener listener(final DialogAction action) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A null action skips the call and dismisses; otherwise dismiss() is called only
				// when action() returns true.
				if (action == null || action.action()) {
					dialog.dismiss();
				}
			}
		};
	}
}
