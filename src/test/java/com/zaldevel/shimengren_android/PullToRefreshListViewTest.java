/*
 * Drives the pull-to-refresh list directly in a bare Activity. The list has three rows and
 * Mode.BOTH, so it can refresh from either end. Each onRefresh call records which end was showing.
 * AppTest.pull takes a signed distance: 400 pulls down at the top and brings the header, -400
 * pulls up at the end and brings the footer, and 60 falls short of a refresh.
 */
package com.zaldevel.shimengren_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaldevel.view.pulltorefresh.library.PullToRefreshBase;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView view;
	/**
	 * One entry per onRefresh call: "header", "footer" or "none".
	 */
	private final List<String> refreshes = new ArrayList<String>();

	@Before
	public void showList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshListView(activity);
		view.setMode(PullToRefreshBase.Mode.BOTH);
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The header is tested first, so if both ends were shown the entry would read
				// "header".
				refreshes.add(refreshView.isHeaderShown() ? "header" : refreshView.isFooterShown() ? "footer" : "none");
			}
		});
		activity.setContentView(view);
		// Waiting until all three rows are laid out gives the pulls a measured list to act on.
		AppTest.waitFor(() -> view.getRefreshableView().getChildCount() == 3);
	}

	@Test
	public void pullingDownAtTheTopRefreshesWithTheHeaderShownUntilComplete() {
		AppTest.pull(view, 400);
		assertEquals(Arrays.asList("header"), refreshes);
		// onRefreshComplete is what hides the header; until it is called the refreshing header
		// stays shown.
		view.onRefreshComplete();
		assertFalse(view.isHeaderShown());
		assertFalse(view.isFooterShown());
	}

	@Test
	public void pullingUpAtTheEndRefreshesWithTheFooterShown() {
		AppTest.pull(view, -400);
		assertEquals(Arrays.asList("footer"), refreshes);
		// No onRefreshComplete is called here, so the footer is still shown after the refresh
		// starts.
		assertTrue(view.isFooterShown());
	}

	@Test
	public void aShortPullDoesNotRefreshAndHidesTheHeaderAgain() {
		AppTest.pull(view, 60);
		assertTrue(refreshes.isEmpty());
		assertFalse(view.isHeaderShown());
	}
}
