/*
 * Covers travel notes: the notes tab's paged list with a failed page load, the last-page toast,
 * and opening a note or its author; the note detail's follow, like, share and comment entries; a
 * detail that failed to load; the comment list with replies; and note search. data() adds notes 3
 * to 7 by user 1, gives two of them intros for search, and adds one comment on note 2 and six on
 * note 1 so that the list pages. server.getStore() is read to check that each tap reaches the
 * server and that its undo removes the record.
 */
package com.zaldevel.shimengren_android.youji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zaldevel.http.HttpRequest;
import com.zaldevel.http.RelationService;
import com.zaldevel.shimengren_android.AppTest;
import com.zaldevel.shimengren_android.MainActivity;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.FriendSpaceMainActivity;
import com.zaldevel.shimengren_android.search.SearchArtActivity;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.youji.entity.Youji;
import com.zaldevel.shimengren_android.youji.entity.Youji_Pl;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest extends AppTest {

	@Override
	protected JsonObject data() {
		JsonObject d = baseData();
		// With the two base notes this makes seven, a full page of five and a second page of two.
		for (int i = 3; i <= 7; i++) {
			d.getAsJsonArray("articles").add(JsonParser.parseString("{ARTICLE_ID:" + i + ",TITLE:'游记" + i + "',INTRO:'',TEXT:'',"
					+ "USER_ID:1,CREATE_DATE:'2026-0" + i + "-01',VIEWS:0}"));
		}
		// Index 2 is note 3 and index 3 is note 4. Note 4's intro holds only the part before the
		// ampersand, so finding note 3 alone for that keyword shows the keyword is matched whole.
		d.getAsJsonArray("articles").get(2).getAsJsonObject().addProperty("INTRO", "山&水");
		d.getAsJsonArray("articles").get(3).getAsJsonObject().addProperty("INTRO", "山");
		d.add("artComments", JsonParser.parseString("[{COMMENT_ID:1,artId:2,TEXT:'真美',CREATE_BY:2,CREATE_REF_BY:0,CREATE_TIME:'2026-01-01'}]"));
		for (int i = 2; i <= 7; i++) { // 游记1 has two pages of bob's comments
			// Ids 2 to 7 give note 1 six comments: five on the first page and one on the second.
			d.getAsJsonArray("artComments").add(JsonParser.parseString("{COMMENT_ID:" + i + ",artId:1,TEXT:'好" + i
					+ "',CREATE_BY:2,CREATE_REF_BY:0,CREATE_TIME:'2026-01-01'}"));
		}
		return d;
	}

	private static String classOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/**
	 * Opens the detail directly with the extras the list passes, the id as a string.
	 */
	private static YoujiXqActivity note(String id) {
		return Robolectric.buildActivity(YoujiXqActivity.class,
				new Intent().putExtra("title", "游记" + id).putExtra("articleId", id)).setup().get();
	}

	@Test
	public void theNotesPagePagesAndOpensANoteOrItsAuthor() {
		MainActivity main = openMain();
		main.findViewById(R.id.id_ll_youji).performClick();
		ListView notes = list(main, R.id.yj_lv);
		// Seven notes mean five rows on the first page, led by note 7.
		waitFor(() -> notes.getCount() == 5);
		assertEquals("游记7", ((Youji) notes.getItemAtPosition(0)).getTITLE());
		notes.setSelection(4);
		waitFor(() -> notes.getLastVisiblePosition() == 4);
		System.setProperty("http.proxyPort", "1"); // the next page fails to load once
		pull(main.findViewById(R.id.yj_lv), -400);
		// After the failure the footer is hidden again and the rows are kept, so a later pull can
		// retry.
		waitFor(() -> !((PullToRefreshListView) main.findViewById(R.id.yj_lv)).isFooterShown());
		// The proxy port is pointed back at the test server, so the same pull now succeeds.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		assertRowsKeptUntilTheResult(notes, () -> pull(main.findViewById(R.id.yj_lv), -400));
		waitFor(() -> notes.getCount() == 7);
		notes.setSelection(6);
		waitFor(() -> notes.getLastVisiblePosition() == 6);
		// A pull with all seven rows loaded asks past the end; it shows a toast and hides the
		// footer instead of adding rows.
		pull(main.findViewById(R.id.yj_lv), -400);
		waitFor(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(((PullToRefreshListView) main.findViewById(R.id.yj_lv)).isFooterShown());

		notes.setSelection(0);
		waitFor(() -> notes.getFirstVisiblePosition() == 0);
		// Row 0 is still note 7 after paging, and it is opened with its id as a string.
		notes.performItemClick(notes.getChildAt(0), 0, 0);
		Intent note = shadowOf(main).getNextStartedActivity();
		assertEquals(YoujiXqActivity.class.getName(), classOf(note));
		assertEquals("7", note.getStringExtra("articleId"));

		// Without a login the author picture opens the login screen; once logged in it opens the
		// author's space with user id 1.
		notes.getChildAt(0).findViewById(R.id.yj_user_img).performClick();
		assertEquals(LoginActivity.class.getName(), classOf(shadowOf(main).getNextStartedActivity()));
		login("bob", "pw-b");
		notes.getChildAt(0).findViewById(R.id.yj_user_img).performClick();
		Intent space = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendSpaceMainActivity.class.getName(), classOf(space));
		assertEquals(1, space.getIntExtra("tagUserId", 0));
	}

	@Test
	public void aNoteFollowsItsAuthorLikesAndShares() {
		login("alice", "pw-a");
		// Note 2 is by the second user and has only the one comment from data(), and no likes.
		YoujiXqActivity activity = note("2");
		TextView good = (TextView) activity.findViewById(R.id.art_detail_good);
		TextView follow = (TextView) activity.findViewById(R.id.btn_youjixq_gz);
		waitFor(() -> "bob".equals(((TextView) activity.findViewById(R.id.tv_art_details_name)).getText().toString()));
		assertEquals("2026-02-01", ((TextView) activity.findViewById(R.id.tv_art_details_time)).getText().toString());
		// Loaded counts carry four leading spaces, while the like count after a tap carries three,
		// so each text is matched exactly.
		assertEquals("    1", ((TextView) activity.findViewById(R.id.art_detail_comment)).getText().toString());
		assertEquals("    0", good.getText().toString());

		// Follow and like each toggle: the first tap adds a server record and the second removes
		// it.
		follow.performClick();
		waitFor(() -> "取消关注".equals(follow.getText().toString()));
		assertEquals(1, server.getStore().records("follows").size());
		follow.performClick();
		waitFor(() -> "+ 关注".equals(follow.getText().toString()));
		assertTrue(server.getStore().records("follows").isEmpty());

		good.performClick();
		waitFor(() -> "   1".equals(good.getText().toString()));
		assertEquals(1, server.getStore().records("artUps").size());
		good.performClick();
		waitFor(() -> "   0".equals(good.getText().toString()));
		assertTrue(server.getStore().records("artUps").isEmpty());

		// Sharing fills the QQ share content with the note's title and opens a panel of six
		// entries.
		activity.findViewById(R.id.art_detail_share).performClick();
		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertEquals("游记2", share.getShareContent(SHARE_MEDIA.QQ).getTitle());
		assertEquals(6, share.getSharePanel().getListView().getCount());

		// The comment count opens the comment list for article 2, passed as an int.
		activity.findViewById(R.id.art_detail_comment).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(YoujiPlActivity.class.getName(), classOf(comments));
		assertEquals(2, comments.getIntExtra("artId", 0));
	}

	@Test
	public void aNoteThatDidNotLoadIgnoresTaps() {
		login("alice", "pw-a");
		// Note 99 does not exist, so loading ends in the network toast; the portrait, like, follow
		// and share taps then start nothing and store nothing.
		YoujiXqActivity activity = note("99");
		waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		for (int id : new int[] { R.id.img_art_details_portrait, R.id.art_detail_good, R.id.btn_youjixq_gz, R.id.art_detail_share }) {
			activity.findViewById(id).performClick();
		}
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertTrue(server.getStore().records("follows").isEmpty());
	}

	@Test
	public void aNoteShowsTheViewersLikeAndFollow() {
		login("alice", "pw-a");
		// The like and follow are added through the HTTP helpers before the screen opens, so the
		// detail must read them back from the server.
		assertTrue(HttpRequest.operArtGoods("1", "1", "tok-a", "ADD"));
		assertTrue(RelationService.operAttention(1, 2, "tok-a", "ADD"));
		YoujiXqActivity activity = note("1");
		TextView follow = (TextView) activity.findViewById(R.id.btn_youjixq_gz);
		waitFor(() -> "取消关注".equals(follow.getText().toString()));
		// This count keeps the four-space form because it comes from loading, not from a tap.
		assertEquals("    1", ((TextView) activity.findViewById(R.id.art_detail_good)).getText().toString());
	}

	/** Sends the text and waits for it at the top of the list, the first page's five rows reloaded. */
	private static Youji_Pl send(YoujiPlActivity activity, ListView comments, String comment) {
		((EditText) activity.findViewById(R.id.yj_pl_nr)).setText(comment);
		activity.findViewById(R.id.yj_pl_fb).performClick();
		// Posting reloads the first page, so the count drops back to five with the new comment on
		// top.
		waitFor(() -> comments.getCount() == 5 && comment.equals(((Youji_Pl) comments.getItemAtPosition(0)).getTEXT()));
		return (Youji_Pl) comments.getItemAtPosition(0);
	}

	@Test
	public void theCommentsListPostsRepliesAndOpensTheCommenter() {
		login("alice", "pw-a");
		// The comment list takes artId as an int, unlike the string id the detail screen takes.
		YoujiPlActivity activity = Robolectric.buildActivity(YoujiPlActivity.class, new Intent().putExtra("artId", 1)).setup().get();
		ListView comments = list(activity, R.id.yj_pl_ll);
		waitFor(() -> comments.getCount() == 5);
		comments.setSelection(4);
		waitFor(() -> comments.getLastVisiblePosition() == 4);
		assertRowsKeptUntilTheResult(comments, () -> pull(activity.findViewById(R.id.yj_pl_ll), -400));
		// Six comments load as five plus one.
		waitFor(() -> comments.getCount() == 6);
		EditText text = (EditText) activity.findViewById(R.id.yj_pl_nr);

		// Tapping a comment turns the next post into a reply to its author, shown in the hint. A
		// later post with no tap stores an empty reply name, so the reply target applies only to
		// the next post.
		comments.performItemClick(comments.getChildAt(0), 0, 0);
		assertEquals("回复：bob", text.getHint().toString());
		assertEquals("bob", send(activity, comments, "谢谢").getREPLY_USER_NAME());
		assertEquals("", send(activity, comments, "再见&保重").getREPLY_USER_NAME());

		// The commenter's picture starts their space through the application context, so the
		// intent is read from the application's shadow; it carries user id 2.
		comments.getChildAt(1).findViewById(R.id.yj_pl_tx).performClick();
		Intent space = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FriendSpaceMainActivity.class.getName(), classOf(space));
		assertEquals(2, space.getIntExtra("tagUserId", 0));
	}

	@Test
	public void searchFindsNotesOrSaysThereAreNone() {
		// A keyword with no match shows the message text; the two searches that follow reuse the
		// same screen.
		SearchArtActivity activity = Robolectric.buildActivity(SearchArtActivity.class).setup().get();
		EditText keyWord = (EditText) activity.findViewById(R.id.et_search_search);
		keyWord.setText("无此游记");
		activity.findViewById(R.id.iv_search_search).performClick();
		TextView said = (TextView) activity.findViewById(R.id.tv_search);
		waitFor(() -> "没有搜索到相关游记".equals(said.getText().toString()));

		ListView found = list(activity, R.id.lv_search);
		keyWord.setText("山&水");
		activity.findViewById(R.id.iv_search_search).performClick();
		// The ampersand keyword finds only note 3, as set up in data().
		waitFor(() -> found.getCount() > 0);
		assertEquals("游记3", ((Youji) found.getItemAtPosition(0)).getTITLE());
		assertEquals(1, found.getCount());

		keyWord.setText("游记");
		activity.findViewById(R.id.iv_search_search).performClick();
		// All seven notes match, paged as five and two, followed by the last-page toast.
		waitFor(() -> found.getCount() == 5);
		found.setSelection(4);
		waitFor(() -> found.getLastVisiblePosition() == 4);
		assertRowsKeptUntilTheResult(found, () -> pull(activity.findViewById(R.id.lv_search), -400));
		waitFor(() -> found.getCount() == 7);
		found.setSelection(6);
		waitFor(() -> found.getLastVisiblePosition() == 6);
		pull(activity.findViewById(R.id.lv_search), -400);
		waitFor(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
		// Position 6 is the last row, note 1.
		found.performItemClick(found.getChildAt(0), 6, 6);
		Intent note = shadowOf(activity).getNextStartedActivity();
		assertEquals(YoujiXqActivity.class.getName(), classOf(note));
		assertEquals("1", note.getStringExtra("articleId"));
	}
}
