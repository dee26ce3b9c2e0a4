/*
 * ListView that measures the vertical drag between ACTION_DOWN and ACTION_UP. A downward drag
 * longer than 60 dp with the first row visible calls pullDownRefresh. An upward drag of that
 * length with the last row visible calls pullUpRefresh. A refreshing flag blocks further calls
 * until onRefreshComplete, and every event still reaches ListView for normal scrolling.
 */
package com.zaldevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 在顶部下拉时刷新、在底部上拉时加载更多的 ListView
 */
public class MyListViewPullDownAndUp extends ListView {

	public interface RefreshListener {
		/** 下拉刷新 */
		void pullDownRefresh();

		/** 上拉加载 */
		void pullUpRefresh();
	}

	/** 触发刷新的拉动距离（dp） */
	private static final int REFRESH_DISTANCE_DP = 60;

	private RefreshListener refreshListener;
	private float downY;
	/**
	 * Set when a callback fires; the caller must call onRefreshComplete, or no refresh is ever
	 * triggered again.
	 */
	private boolean refreshing;

	public MyListViewPullDownAndUp(Context context) {
		super(context);
	}

	public MyListViewPullDownAndUp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新完成，可再次拉动 */
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && refreshListener != null && !refreshing) {
			float dy = ev.getY() - downY;
			// Converts dp to pixels; at density 2.0 the threshold is 120 px, so a drag of +150 px
			// with the top row visible triggers pullDownRefresh.
			float distance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (dy > distance && getFirstVisiblePosition() == 0) {
				refreshing = true;
				refreshListener.pullDownRefresh();
			} else if (-dy > distance && getLastVisiblePosition() == getCount() - 1) {
				refreshing = true;
				refreshListener.pullUpRefresh();
			}
		}
		// The event is always passed on, so list scrolling behaves as usual.
		return super.onTouchEvent(ev);
	}
}
