/*
 * Tests the friends screens against the test server. data() adds a third user, carol (id 3), and
 * two follows of bob (id 2): one by alice (id 1) and one by carol. The tests cover the followed
 * page and the hot page in the main screen's pager, a user's space, and the fans and follows
 * lists. They also cover find-friends, and the four dynamic-row adapters reusing a view for a row
 * of another type. Writes are checked by counting records in server.getStore().
 */
package com.zaldevel.shimengren_android.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldevel.http.RelationService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zaldevel.shimengren_android.AppTest;
import com.zaldevel.shimengren_android.MainActivity;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.entity.Fans;
import com.zaldevel.shimengren_android.friend.entity.UserDynamicInfo;
import com.zaldevel.shimengren_android.huodong.ActCommentActivity;
import com.zaldevel.shimengren_android.huodong.HuodongXqMainActivity;
import com.zaldevel.shimengren_android.search.SearchFriendActivity;
import com.zaldevel.shimengren_android.wode.MySpaceAdapter;
import com.zaldevel.shimengren_android.youji.YoujiXqActivity;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends AppTest {

	@Override
	protected JsonObject data() {
		JsonObject d = baseData();
		d.getAsJsonArray("users").add(JsonParser.parseString(user(3, "carol", "pw-c", "tok-c")));
		// With these two records bob has two fans, and the "follows" store starts at two records;
		// the counts asserted after follow and unfollow clicks are measured from that.
		d.add("follows", JsonParser.parseString("[{userId:1,attId:2},{userId:3,attId:2}]"));
		return d;
	}

	private static String classOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * findFragmentByTag returns null until the pager has added the fragment at that position, so
	 * this waits for it before reading the list inside its pull-to-refresh view.
	 */
	private static ListView friendList(MainActivity main, int position) {
		String tag = "android:switcher:" + R.id.id_friendmain_viewpager + ":" + position;
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentByTag(tag).getView()
				.findViewById(R.id.lv_attDynamic)).getRefreshableView();
	}

	@Test
	public void theFollowedPageShowsTheirDynamicsOnceILogInToLikeCommentAndOpen() {
		MainActivity main = openMain();
		main.findViewById(R.id.id_ll_friend).performClick();
		// The followed page loads its dynamics only once a user is logged in, so the rows below
		// appear after this login.
		loginAndComeBack(main, "alice", "pw-a");
		ListView list = friendList(main, 0);
		waitFor(() -> list.getCount() == 5);
		UserDynamicInfo first = (UserDynamicInfo) list.getItemAtPosition(0);
		assertEquals("bob", first.getUSER_NAME());
		waitFor(() -> { // rows are taller than the list: scroll to the very end
			list.scrollListBy(200);
			// The last row must be fully inside the list, not only partly visible, for the pull-up
			// to start at the end of the list.
			return list.getLastVisiblePosition() == 4 && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
		});
		// The pull acts on the list's parent, the pull-to-refresh wrapper. The first page has 5
		// rows and the second adds 4, giving 9.
		assertRowsKeptUntilTheResult(list, () -> pull((View) list.getParent(), -400));
		waitFor(() -> list.getCount() == 9);

		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0);
		View row = list.getChildAt(0);
		// TYPE 'Y' marks a note row, so its comment button opens the note comment screen and the
		// row itself opens the note detail. Activity rows, further down, open other screens.
		assertEquals("Y", first.getTYPE());
		TextView good = (TextView) row.findViewById(R.id.btn_friend_att_dynamic_good);
		good.performClick();
		// The like count is shown with three leading spaces, so the exact text "   1" is awaited,
		// and one "artUps" record is written.
		waitFor(() -> "   1".equals(good.getText().toString()));
		assertEquals(1, server.getStore().records("artUps").size());

		row.findViewById(R.id.btn_friend_att_dynamic_comment).performClick();
		Intent comments = shadowOf(main).getNextStartedActivity();
		assertEquals("com.zaldevel.shimengren_android.youji.YoujiPlActivity", classOf(comments));
		row.findViewById(R.id.btn_friend_att_dynamic_share).performClick();
		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The share content takes the row's title, and the share panel is opened on the click.
		assertEquals(first.getTITLE(), share.getShareContent(SHARE_MEDIA.QQ).getTitle());
		assertTrue(share.getSharePanel().isShowing());
		row.findViewById(R.id.img_friend_att_dynamic_portrait).performClick();
		Intent author = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendSpaceMainActivity.class.getName(), classOf(author));
		// The portrait opens the author's space with the author's user id, 2 for bob.
		assertEquals(2, author.getIntExtra("tagUserId", 0));

		list.performItemClick(row, 0, 0);
		Intent note = shadowOf(main).getNextStartedActivity();
		assertEquals(YoujiXqActivity.class.getName(), classOf(note));
		assertEquals(first.getCONTENT_ID(), note.getStringExtra("articleId"));

		list.setSelection(2); // the rows after the two notes are bob's activities
		waitFor(() -> list.getFirstVisiblePosition() == 2);
		// After setSelection(2), child 0 is the row at position 2, so the view, position and id
		// passed here all refer to the same row.
		list.performItemClick(list.getChildAt(0), 2, 2);
		Intent detail = nextStarted(main);
		assertEquals(HuodongXqMainActivity.class.getName(), classOf(detail));
		// CONTENT_ID is a String in the row but travels as the int extra "ACT_ID", so it is parsed
		// before comparing.
		assertEquals(Integer.parseInt(((UserDynamicInfo) list.getItemAtPosition(2)).getCONTENT_ID()), detail.getIntExtra("ACT_ID", 0));
		list.getChildAt(0).findViewById(R.id.btn_friend_att_dynamic_comment).performClick();
		// On an activity row the same comment button opens ActCommentActivity, not the note
		// comment screen.
		assertEquals(ActCommentActivity.class.getName(), classOf(shadowOf(main).getNextStartedActivity()));
	}

	@Test
	public void theHotPageFollowsAndUnfollowsFromARow() {
		// carol follows bob in the test data, so the first hot row, bob's, shows '取消关注'
		// (unfollow).
		saveLogin("carol", "pw-c");
		MainActivity main = openMain();
		main.findViewById(R.id.id_ll_friend).performClick();
		main.findViewById(R.id.ll_friend_main_hot).performClick();
		ListView list = friendList(main, 1);
		waitFor(() -> list.getCount() == 5);
		TextView follow = (TextView) list.getChildAt(0).findViewById(R.id.btn_friend_hot_dynamic_btn_att);
		assertEquals("取消关注", follow.getText().toString());
		follow.performClick();
		waitFor(() -> "+ 关注".equals(follow.getText().toString()));
		// Unfollowing deletes carol's follow, leaving only alice's record.
		assertEquals(1, server.getStore().records("follows").size());
		follow.performClick();
		waitFor(() -> "取消关注".equals(follow.getText().toString()));
		// Following again writes a new record, bringing the store back to two.
		assertEquals(2, server.getStore().records("follows").size());

		waitFor(() -> { // rows are taller than the list: scroll to the very end and pull up the next page
			list.scrollListBy(200);
			return list.getLastVisiblePosition() == 4 && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
		});
		assertRowsKeptUntilTheResult(list, () -> pull((View) list.getParent(), -400));
		waitFor(() -> list.getCount() == 9);
	}

	@Test
	public void aUsersSpaceShowsThemFollowsAndLoadsTheNextPageAtTheBottom() {
		// Logged in without saving, unlike saveLogin, since this test opens the space screen
		// directly.
		login("alice", "pw-a");
		FriendSpaceMainActivity space = Robolectric.buildActivity(FriendSpaceMainActivity.class,
				new Intent().putExtra("tagUserId", 2)).setup().get();
		TextView fans = (TextView) space.findViewById(R.id.tv_friendspace_fans);
		// The fans count is 2 because alice and carol both follow bob.
		waitFor(() -> "2".equals(fans.getText().toString()));
		assertEquals("bob", ((TextView) space.findViewById(R.id.tv_title_name)).getText().toString());
		ListView dynamics = (ListView) space.findViewById(R.id.lv_friendspace);
		assertEquals(5, dynamics.getCount());

		ScrollView scroll = (ScrollView) space.findViewById(R.id.sv_friendspace);
		// The scroll view's content must be taller than its viewport, or the scroll below could
		// not reach a bottom beyond the first screen.
		waitFor(() -> scroll.getChildAt(0).getHeight() > scroll.getHeight());
		assertRowsKeptUntilTheResult(dynamics, () -> {
			// Child height minus viewport height is the largest scroll offset, the very bottom.
			// Idling the main looper delivers the scroll callbacks that load the next page.
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		});
		waitFor(() -> dynamics.getCount() == 9);

		TextView follow = (TextView) space.findViewById(R.id.btn_friendspace_follow);
		// alice follows bob, so the button offers to unfollow, and the click leaves one record.
		assertEquals("取消关注", follow.getText().toString());
		follow.performClick();
		waitFor(() -> "+ 关注".equals(follow.getText().toString()));
		assertEquals(1, server.getStore().records("follows").size());

		space.findViewById(R.id.ll_friend_space_fans).performClick();
		Intent fansList = shadowOf(space).getNextStartedActivity();
		assertEquals(FriendFansActivity.class.getName(), classOf(fansList));
		assertEquals(2, fansList.getIntExtra("tagUserId", 0));
		// "type" 1 opens the fans list; the follows entry at the end of the next test sends 0.
		assertEquals(1, fansList.getIntExtra("type", 0));
	}

	@Test
	public void aSpaceThatDidNotLoadFollowsNobodyAndStillOpensItsLists() {
		login("alice", "pw-a");
		FriendSpaceMainActivity space = Robolectric.buildActivity(FriendSpaceMainActivity.class,
				new Intent().putExtra("tagUserId", 9)).setup().get();
		waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		space.findViewById(R.id.btn_friendspace_follow).performClick();
		// With nothing loaded the follow button writes nothing, and the two records from the test
		// data stay.
		assertEquals(2, server.getStore().records("follows").size());
		space.findViewById(R.id.ll_friend_space_att).performClick();
		Intent follows = shadowOf(space).getNextStartedActivity();
		assertEquals(9, follows.getIntExtra("tagUserId", 0));
		// The default 1 passed to getIntExtra makes a missing "type" extra fail this check instead
		// of passing as 0.
		assertEquals(0, follows.getIntExtra("type", 1));
	}

	/** Binds an activity row, then a row of another type into the same view, and returns the view. */
	private static <T> View rebind(BaseAdapter adapter, List<T> rows, T other) {
		View row = adapter.getView(0, null, null);
		rows.set(0, other);
		// Identity, not equality: the adapter must reuse the convertView it was given, so whatever
		// the first bind set is still on the view.
		assertTrue(row == adapter.getView(0, row, null));
		return row;
	}

	/** The row shows only the other row's author, its own unliked icon, and its like button acts on nothing. */
	private static void assertOnlyTheAuthor(View row, int act, int name, int good) {
		// The activity block is GONE, the name is the new row's, and the like button has no
		// listener.
		assertEquals(View.GONE, row.findViewById(act).getVisibility());
		assertEquals("carol", ((TextView) row.findViewById(name)).getText().toString());
		assertFalse(row.findViewById(good).hasOnClickListeners());
		// ups_24 is the unliked icon, although the first row had IS_UP 1, so the like state from
		// the first bind must not survive the rebind.
		assertEquals(R.drawable.ups_24,
				shadowOf(((TextView) row.findViewById(good)).getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void aRowOfAnotherTypeKeepsNothingOfTheRowItsViewShowedBefore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Gson gson = new Gson();
		// The first row is an activity ('H') that is liked (IS_UP 1), followed (IS_FAN 1) and has
		// a picture. The other row is type 'F' with only an author.
		String act = "{TYPE:'H',CONTENT_ID:'1',USER_ID:'2',USER_NAME:'bob',IS_UP:1,IS_FAN:1,PIC_LIST:[{SMALL_PIC:'/a.png'}]}";
		String other = "{TYPE:'F',USER_ID:'3',USER_NAME:'carol'}";
		List<UserDynamicInfo> rows = new ArrayList<UserDynamicInfo>();
		rows.add(gson.fromJson(act, UserDynamicInfo.class));
		UserDynamicInfo f = gson.fromJson(other, UserDynamicInfo.class);
		assertOnlyTheAuthor(rebind(new FriendAttentionAdapter(activity, rows, null), rows, f),
				R.id.layout_friend_att_act, R.id.tv_friend_att_dynamic_name, R.id.btn_friend_att_dynamic_good);
		// rebind replaced element 0, so a fresh activity row is put back before each adapter is
		// tried.
		rows.set(0, gson.fromJson(act, UserDynamicInfo.class));
		View hot = rebind(new FriendHotAdapter(activity, rows, null), rows, f);
		assertOnlyTheAuthor(hot, R.id.layout_friend_hot_act, R.id.tv_friend_hot_dynamic_name, R.id.btn_friend_hot_dynamic_good);
		// The hot adapter also resets the follow button to '+ 关注' for the new row, although the
		// first row had IS_FAN 1.
		assertEquals("+ 关注", ((TextView) hot.findViewById(R.id.btn_friend_hot_dynamic_btn_att)).getText().toString());
		rows.set(0, gson.fromJson(act, UserDynamicInfo.class));
		assertOnlyTheAuthor(rebind(new FriendSpaceAdapter(activity, rows), rows, f),
				R.id.layout_myspace_act, R.id.tv_myspace_item_name, R.id.btn_myspace_item_good);
		// MySpaceAdapter takes the wode entity class, a different type from the friend entity, so
		// the same JSON is parsed again into that class.
		List<com.zaldevel.shimengren_android.wode.entity.UserDynamicInfo> mine = new ArrayList<>();
		mine.add(gson.fromJson(act, com.zaldevel.shimengren_android.wode.entity.UserDynamicInfo.class));
		assertOnlyTheAuthor(rebind(new MySpaceAdapter(activity, mine), mine,
				gson.fromJson(other, com.zaldevel.shimengren_android.wode.entity.UserDynamicInfo.class)),
				R.id.layout_myspace_act, R.id.tv_myspace_item_name, R.id.btn_myspace_item_good);
	}

	/**
	 * "type" 1 opens a fans list and 0 a follows list, as the titles asserted below show.
	 */
	private static FriendFansActivity fansOf(int tagUserId, int type) {
		return Robolectric.buildActivity(FriendFansActivity.class,
				new Intent().putExtra("tagUserId", tagUserId).putExtra("type", type)).setup().get();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString();
	}

	@Test
	public void followAndFanListsForAnotherUserAndForOneself() {
		login("alice", "pw-a");
		FriendFansActivity bobsFans = fansOf(2, 1);
		assertEquals("粉丝", title(bobsFans));
		ListView list = list(bobsFans, R.id.lv_friend_fans);
		waitFor(() -> list.getCount() == 2);
		assertEquals("alice", ((Fans) list.getItemAtPosition(0)).getUSER_NAME());
		// bob's fans are listed in the order alice, carol.
		assertEquals("carol", ((Fans) list.getItemAtPosition(1)).getUSER_NAME());

		FriendFansActivity myFollows = fansOf(1, 0);
		assertEquals("我的关注", title(myFollows));
		ListView mine = list(myFollows, R.id.lv_friend_fans);
		waitFor(() -> mine.getCount() == 1);
		assertEquals("bob", ((Fans) mine.getItemAtPosition(0)).getUSER_NAME());
		// The follow from alice (1) to carol (3) is written with alice's token straight through
		// RelationService, bypassing the UI. Pulling the list down must then reload it from the
		// server, taking it from 1 row to 2.
		assertTrue(RelationService.operAttention(1, 3, "tok-a", "ADD"));
		assertRowsKeptUntilTheResult(mine, () -> pull(myFollows.findViewById(R.id.lv_friend_fans), 400));
		waitFor(() -> mine.getCount() == 2);
	}

	@Test
	public void findFriendsRecommendsUsersToFollow() {
		login("alice", "pw-a");
		SearchFriendActivity activity = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
		assertEquals("找朋友", title(activity));
		ListView list = list(activity, R.id.lv_search_friend);
		// Two users are recommended to alice: bob first and carol second.
		waitFor(() -> list.getCount() == 2);
		assertEquals("bob", ((Fans) list.getItemAtPosition(0)).getUSER_NAME());
		TextView follow = (TextView) list.getChildAt(1).findViewById(R.id.btn_search_friend_att);
		// Row 1 is carol, whom alice does not follow, so the button offers '+ 关注'.
		assertEquals("+ 关注", follow.getText().toString());
		follow.performClick();
		waitFor(() -> "取消关注".equals(follow.getText().toString()));
		// The store's toString is checked for the serialized record, so a follow of carol (attId
		// 3) by alice (userId 1) must have been written.
		assertTrue(server.getStore().records("follows").toString().contains("{\"userId\":1,\"attId\":3}"));
	}
}
