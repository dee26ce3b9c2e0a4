/*
 * Drives the real screens under Robolectric against baseData(): the start screen without a
 * network, the activity list's type, time and city menus, paging by pulling, and opening a row's
 * detail. Loads finish on background threads and post to the main looper, so each check waits with
 * waitFor(), which keeps that looper running.
 */
package com.zaldevel.shimengren_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldevel.shimengren_android.huodong.HuodongXqMainActivity;
import com.zaldevel.shimengren_android.huodong.entity.Huodong;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityListTest extends AppTest {

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Reads the adapter rather than the laid-out children, so rows scrolled off screen are
		// counted as well.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Huodong) list.getAdapter().getItem(i)).getACT_NAME());
		}
		return names;
	}

	/** Opens a menu by its button and picks a row of the list it shows. */
	private static void choose(MainActivity main, int button, int row) {
		main.findViewById(button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.js_pop_list);
		// The popup's rows are laid out only while the main looper runs, so the test waits until
		// the chosen row exists.
		waitFor(() -> menu.getChildCount() > row);
		menu.performItemClick(menu.getChildAt(row), row, row);
	}

	@Test
	public void withoutNetworkTheStartShowsTheDialogAndCallsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the start screen must show its dialog and start no other
		// activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		InitializeActivity init = Robolectric.buildActivity(InitializeActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有网络！", shadowOf(dialog).getMessage().toString());
		assertEquals(null, shadowOf(init).getNextStartedActivity());
	}

	@Test
	public void theTypeMenuAndTheCityNarrowTheRows() throws Exception {
		MainActivity main = openMain();
		ListView list = list(main, R.id.lv_hd);
		assertEquals("[活动1, 活动2, 活动3, 活动4, 活动5]", names(list).toString());

		// Row 0 is the all-types entry, so row 2 is the second category, which the even activities
		// 2, 4 and 6 have.
		choose(main, R.id.rl_pop_lx, 2); // 露营
		waitFor(() -> names(list).toString().equals("[活动2, 活动4, 活动6]"));
		assertEquals("露营", ((TextView) main.findViewById(R.id.tv_pop_lx)).getText().toString());

		choose(main, R.id.rl_pop_lx, 0); // 所有类型; the progress dialog holds the screen until the rows are back
		waitFor(() -> names(list).size() == 5);
		choose(main, R.id.rl_pop_sj, 2); // 多日
		// The even activities are also the multi-day ones, so this time filter gives the same
		// three rows.
		waitFor(() -> names(list).toString().equals("[活动2, 活动4, 活动6]"));

		choose(main, R.id.layout_main_city_name, 1); // 上海
		// No activity in the second city is multi-day, so the list empties. Waiting for the dialog
		// to close keeps the next click from landing during a load.
		waitFor(() -> names(list).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
		choose(main, R.id.rl_pop_sj, 0);
		// Clearing the time filter leaves only 活动7, the one activity that departs from the second
		// region.
		waitFor(() -> names(list).toString().equals("[活动7]"));
		assertEquals("上海", ((TextView) main.findViewById(R.id.button_main_city_name)).getText().toString());
	}

	@Test
	public void pullingUpAddsTheNextPageAndPullingDownStartsAgain() throws Exception {
		MainActivity main = openMain();
		ListView list = list(main, R.id.lv_hd);
		View pullView = main.findViewById(R.id.lv_hd);
		// Showing row 4 brings the last loaded row on screen, which a pull from the end requires.
		list.setSelection(4);
		waitFor(() -> list.getLastVisiblePosition() == 4);
		// Pulling up by 400 px loads the next page, which adds 活动6 as the sixth row.
		assertRowsKeptUntilTheResult(list, () -> pull(pullView, -400));
		waitFor(() -> list.getCount() == 6);
		assertEquals("活动6", names(list).get(5));

		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		assertRowsKeptUntilTheResult(list, () -> pull(pullView, 400));
		waitFor(() -> list.getCount() == 5);

		// a pull that fails still ends its refresh
		server.stop();
		pull(pullView, 400);
		// With the server stopped the load fails, yet the header must still go away.
		waitFor(() -> !((PullToRefreshListView) pullView).isHeaderShown());
	}

	@Test
	public void aRowOpensTheDetailOfThatActivity() throws Exception {
		MainActivity main = openMain();
		ListView list = list(main, R.id.lv_hd);
		// Row 2 is the third activity, so the detail intent carries ACT_ID 3.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = nextStarted(main);
		assertEquals(HuodongXqMainActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("ACT_ID", 0));
		assertEquals("活动3", ((Huodong_Xq) detail.getSerializableExtra("huodongxiangqing")).getACT_NAME());
		HuodongXqMainActivity activity = start(HuodongXqMainActivity.class, detail);
		waitFor(() -> "活动3".equals(((TextView) activity.findViewById(R.id.tv_hdxq_titles)).getText().toString()));
		assertTrue(activity.findViewById(R.id.btn_wybm).isEnabled());
	}
}
