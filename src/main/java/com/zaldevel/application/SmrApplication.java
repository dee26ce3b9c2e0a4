/*
 * Application subclass that configures the shared ImageLoader once at process start and hands out
 * display options for ordinary pictures and for rounded avatars. It also keeps a list of
 * activities that register through addActivity. exit() finishes only those registered activities
 * and then ends the process.
 */
package com.zaldevel.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：图片加载配置、activity 栈
 */
public class SmrApplication extends Application {

	/** 当前用户是否已报名正在查看的活动 */
	public static boolean isBm;

	/**
	 * Filled only by addActivity and emptied only by exit(); activities that never register are
	 * not finished by exit().
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any ImageLoader display call, because the loader has no configuration
		// until init is called.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 图片显示配置
	 */
	public DisplayImageOptions getImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 头像显示配置
	 * @param cornerRadius 圆角半径
	 */
	public DisplayImageOptions getImageOptions(int cornerRadius) {
		// Same memory and disk caching as the plain options, but with the user_48 placeholder and
		// corners rounded to cornerRadius pixels.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_48)
				.showImageForEmptyUri(R.drawable.user_48)
				.showImageOnFail(R.drawable.user_48)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
	}

	/** 加入activity栈 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有activity并退出程序 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared before AndroidUtils.exit() so no finished activity stays referenced if that call
		// returns.
		activities.clear();
		AndroidUtils.exit();
	}
}
