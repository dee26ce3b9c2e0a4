/*
 * Runs a subclass's execute() on a new thread and delivers the outcome on the main thread. The
 * value goes to doResult(), and a thrown Exception goes to doException(), which by default logs it
 * and shows a short toast. When the context is a live Activity, start() first shows a spinner
 * dialog that cannot be cancelled, and it dismisses the dialog just before either callback runs.
 */
package com.zaldevel.view.progressexecutor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldevel.utils.DialogUtils;

/**
 * 后台执行器：execute() 在后台线程执行，结果在主线程交给 doResult()，异常交给 doException()；
 * 有 Activity 时执行期间显示进度框
 */
public abstract class ProgressExecutor<T> {

	/**
	 * Bound to the main looper and shared by every instance, it carries both the thread start and
	 * the result delivery.
	 */
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private final Context context;

	public ProgressExecutor(Context context) {
		this.context = context;
	}

	/** 后台执行的任务 */
	public abstract T execute() throws Exception;

	/** 任务完成后在主线程执行 */
	public abstract void doResult(T t);

	/** 任务出错时在主线程执行 */
	public void doException(Exception e) {
		Log.e("ProgressExecutor", "execute failed", e);
		DialogUtils.showShortToast(context, "网络异常，请稍后再试");
	}

	public Context getContext() {
		return context;
	}

	public void start() {
		final ProgressDialog dialog;
		// A plain Context or a finishing Activity gets no dialog, so dialog stays null and the
		// dismiss step is skipped.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog = ProgressDialog.show(context, null, "加载中...", true, false);
		} else {
			dialog = null;
		}
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = execute();
				} catch (Exception e) {
					error = e;
				}
				// The outcome is copied into final locals so the posted Runnable can read it. A
				// null result is still passed to doResult() whenever no exception was thrown.
				final T r = result;
				final Exception ex = error;
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (ex == null) {
							doResult(r);
						} else {
							doException(ex);
						}
					}
				});
			}
		});
		// 在主线程当前的界面布局之后开始：execute() 可能修改界面正在显示的数据
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				thread.start();
			}
		});
	}
}
