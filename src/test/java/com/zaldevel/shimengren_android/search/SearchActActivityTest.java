/*
 * Drives the activity search screen under Robolectric. A keyword is typed into the search box and
 * the search icon clicked, then the result list is paged by pulling and a row is tapped to open
 * the activity detail. The sign-up record added in data() ties user 1 to activity 3, so the detail
 * opened for that row must show the signed-up state. The second test covers the empty-keyword
 * toast, a keyword with no match, and the clear button.
 */
package com.zaldevel.shimengren_android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldevel.shimengren_android.AppTest;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.HuodongXqMainActivity;
import com.zaldevel.shimengren_android.huodong.entity.Huodong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActActivityTest extends AppTest {

	@Override
	protected JsonObject data() {
		JsonObject d = baseData();
		// This is the only sign-up record here; it is what makes isBm true and the detail button
		// show the cancel text further down.
		d.add("signs", JsonParser.parseString("[{signId:1,actId:3,userId:1,userName:'alice',signTime:'2026-01-01'}]"));
		return d;
	}

	private SearchActActivity search(String keyWord) {
		// Each call builds a fresh activity, so the second search in the no-match test starts on a
		// new screen, not the one that showed the toast.
		SearchActActivity activity = Robolectric.buildActivity(SearchActActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_search_search)).setText(keyWord);
		activity.findViewById(R.id.iv_search_search).performClick();
		return activity;
	}

	@Test
	public void aKeywordFindsActivitiesPageByPageAndARowOpensItsDetailWithTheSignUpState() {
		// Login comes first because the sign-up state handed to the detail depends on who is
		// logged in.
		login("alice", "pw-a");
		SearchActActivity activity = search("活动");
		ListView list = list(activity, R.id.lv_search);
		waitFor(() -> list.getCount() == 5);
		// The list must be scrolled to its last row before the pull, given as a negative distance,
		// asks for the next page; five rows plus the second page gives seven.
		list.setSelection(4);
		waitFor(() -> list.getLastVisiblePosition() == 4);
		assertRowsKeptUntilTheResult(list, () -> pull(activity.findViewById(R.id.lv_search), -400));
		waitFor(() -> list.getCount() == 7);

		// Position 2 is the third row, activity 3; the position argument picks the item, and the
		// child view is only passed along.
		list.performItemClick(list.getChildAt(0), 2, 2);
		Intent detail = nextStarted(activity);
		assertEquals(HuodongXqMainActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("活动3", ((Huodong) list.getItemAtPosition(2)).getACT_NAME());
		assertEquals(3, detail.getIntExtra("ACT_ID", 0));
		assertTrue(detail.getBooleanExtra("isBm", false));
		HuodongXqMainActivity xq = Robolectric.buildActivity(HuodongXqMainActivity.class, detail).setup().get();
		assertEquals("取消报名", ((TextView) xq.findViewById(R.id.btn_wybm)).getText().toString());
	}

	@Test
	public void anEmptyKeywordOrNoMatchIsSaid() {
		SearchActActivity activity = search("");
		assertEquals("请输入搜索活动的关键字", ShadowToast.getTextOfLatestToast());
		// If the ampersand split the query, the part before it would match the seeded activities;
		// expecting no match shows the whole string is searched as one keyword, and the list is
		// hidden in favour of the message.
		activity = search("活动&火星");
		TextView said = (TextView) activity.findViewById(R.id.tv_search);
		waitFor(() -> "没有搜索到相关活动".equals(said.getText().toString()));
		assertEquals(View.GONE, activity.findViewById(R.id.lv_search).getVisibility());
		activity.findViewById(R.id.btn_search_deltext).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.et_search_search)).getText().toString());
	}
}
