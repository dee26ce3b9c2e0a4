/*
 * ListView with no added behaviour; it only declares two callback interfaces, one for refresh and
 * one for load-more, and invokes neither itself.
 */
package com.zaldevel.view.autolistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可刷新、可加载更多的 ListView 的回调接口
 */
public class AutoListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
