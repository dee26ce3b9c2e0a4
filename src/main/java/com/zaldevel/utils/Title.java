/*
 * Builds the title bar for an activity whose layout includes the title_back views.
 */
package com.zaldevel.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaldevel.shimengren_android.R;

/**
 * 标题栏（布局 title_back）：标题文字，返回箭头关闭当前界面
 */
public class Title {

	/**
	 * Construct only after setContentView, or findViewById finds nothing; the object keeps no
	 * state, and only the view setup it performs matters.
	 */
	public Title(final Activity activity, String title) {
		((TextView) activity.findViewById(R.id.tv_title_name)).setText(title);
		activity.findViewById(R.id.img_title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.finish();
					}
				});
	}
}
