/*
 * Robolectric test that lays out an 800-pixel-high ScrollBottomScrollView over 2000 pixels of
 * content. It scrolls the view partway down, to the bottom and back to the top, counting calls of
 * its three listeners.
 */
package com.zaldevel.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.zaldevel.view.scrollbottomscrollview.ScrollBottomScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollBottomScrollViewTest {

	@Test
	public void scrollingBackToTheTopCallsTheTopListenerAndTheViewsOwnScrollListener() {
		ScrollBottomScrollView view = new ScrollBottomScrollView(RuntimeEnvironment.getApplication());
		View content = new View(RuntimeEnvironment.getApplication());
		content.setMinimumHeight(2000);
		view.addView(content, new ViewGroup.LayoutParams(400, 2000));
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 800);
		int[] calls = new int[3];
		view.setScrollBottomListener(() -> calls[0]++);
		view.setScrollTopListener(() -> calls[1]++);
		view.setOnScrollChangeListener((v, x, y, oldX, oldY) -> calls[2]++);
		view.scrollTo(0, 500);
		// 1200 is 2000 minus 800, the furthest the view can scroll, so this step is the one that
		// fires the bottom listener.
		view.scrollTo(0, 1200);
		view.scrollTo(0, 0);
		assertEquals(1, calls[0]);
		assertEquals(1, calls[1]);
		// Each of the three scrollTo calls changes y, so the listener set through
		// setOnScrollChangeListener counts three even though the view also has its own listeners.
		assertEquals(3, calls[2]);
	}
}
