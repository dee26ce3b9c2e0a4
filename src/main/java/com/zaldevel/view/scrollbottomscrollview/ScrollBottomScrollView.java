/*
 * Extends ScrollView to report when scrolling reaches the bottom or top edge. On each scroll
 * change it logs the sizes and positions, then compares the position with the scroll range and
 * calls the matching listener if one is set. Listeners are set through the two setters and may be
 * left null.
 */
package com.zaldevel.view.scrollbottomscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

public class ScrollBottomScrollView extends ScrollView {
	private ScrollBottomListener scrollBottomListener;
	private ScrollTopListener scrollTopListener;

	public ScrollBottomScrollView(Context context) {
		super(context);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Bottom is tested first, so when the content is no taller than the view, position 0 also
	 * passes the bottom test and only the bottom listener fires.
	 */
	@Override
	protected void onScrollChanged(int currentX, int currentY, int oldx, int oldy) {
		super.onScrollChanged(currentX, currentY, oldx, oldy);
		Log.i("TAG", "getHeight="+getHeight());
		Log.i("TAG", "computeVerticalScrollRange()="+computeVerticalScrollRange());
		Log.i("TAG", "currentY="+currentY);
		Log.i("TAG", "oldy="+oldy);
		// Bottom fires when the view reaches the end of its range, e.g. height 800, range 2000, currentY 1200.
		if (getHeight() + currentY >= computeVerticalScrollRange()) {
			// 滚动到最底部
			if (scrollBottomListener != null) {
				scrollBottomListener.scrollBottom();
			}
		} else if (currentY == 0) {
			// 滚回最顶部：ScrollView 的位置最小为 0
			if (scrollTopListener != null) {
				scrollTopListener.scrollTop();
			}
		}
	}

	/**
	 * Passing null stops bottom callbacks, because onScrollChanged skips a null listener.
	 */
	public void setScrollBottomListener(
			ScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}

	public void setScrollTopListener(ScrollTopListener scrollTopListener) {
		this.scrollTopListener = scrollTopListener;
	}

	/**
	 * 滚动到最底部时的回调函数
	 */
	public interface ScrollBottomListener {
		public void scrollBottom();
	}

	/**
	 * 滚动到最顶部时的回调函数
	 */
	public interface ScrollTopListener {
		public void scrollTop();
	}
}
