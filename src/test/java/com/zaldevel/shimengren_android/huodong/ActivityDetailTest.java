/*
 * Tests an activity's detail screen, its sign-up form and its comment screens against the test
 * server. data() marks the fourth activity as ended and gives alice one sign-up for activity 2. It
 * also gives activity 1 six comments by bob, one page of five plus one more. detail() builds the
 * detail screen from the same activity record the server holds and returns its controller, so a
 * test can pause and resume it. Later tests send comments and replies and check each one's
 * CREATE_REF_BY.
 */
package com.zaldevel.shimengren_android.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.shimengren_android.AppTest;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.huodong.entity.ActComment;
import com.zaldevel.shimengren_android.huodong.entity.ActSign;
import com.zaldevel.shimengren_android.huodong.entity.Huodong_Xq;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest extends AppTest {

	@Override
	protected JsonObject data() {
		JsonObject d = baseData();
		// Index 3 is the fourth activity, '活动4'; detail(4, 4) opens it below.
		d.getAsJsonArray("activities").get(3).getAsJsonObject().addProperty("STATUS", 4); // 活动4 has ended
		// The "signs" store starts with this one record, which the counts in the tests below build
		// on.
		d.add("signs", JsonParser.parseString("[{signId:1,actId:2,userId:1,userName:'alice',signTime:'2026-01-01'}]"));
		JsonArray comments = new JsonArray(); // 活动1 has two pages of bob's comments
		for (int i = 1; i <= 6; i++) {
			comments.add(JsonParser.parseString("{COMMENT_ID:" + i + ",actId:1,TEXT:'带水吗" + i + "',CREATE_BY:2,CREATE_REF_BY:0,CREATE_TIME:'2026-01-01'}"));
		}
		d.add("actComments", comments);
		return d;
	}

	/**
	 * records(...).get(actId - 1) takes the record at that index, so the activity with id n must
	 * be the n-th record; the record is passed as the "huodongxiangqing" extra alongside "ACT_ID"
	 * and "hdzt".
	 */
	private ActivityController<HuodongXqMainActivity> detail(int actId, int hdzt) {
		Intent intent = new Intent().putExtra("ACT_ID", actId).putExtra("hdzt", hdzt)
				.putExtra("huodongxiangqing", new Gson().fromJson(server.getStore().records("activities").get(actId - 1), Huodong_Xq.class));
		return Robolectric.buildActivity(HuodongXqMainActivity.class, intent).setup();
	}

	private static String button(HuodongXqMainActivity activity) {
		return ((Button) activity.findViewById(R.id.btn_wybm)).getText().toString();
	}

	/**
	 * Checks the cancel confirmation's message before pressing its positive button, so a different
	 * dialog fails here instead of being accepted.
	 */
	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否要取消报名？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void fill(HuodongBaoming form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void signingUpInTheFormAndCancellingThereKeepsTheDetailInStep() {
		ActivityController<HuodongXqMainActivity> controller = detail(1, 1);
		HuodongXqMainActivity activity = controller.get();
		assertEquals("我要报名", button(activity));
		activity.findViewById(R.id.btn_wybm).performClick();
		// Not logged in yet, so the sign-up button starts LoginActivity instead of the form.
		assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		login("alice", "pw-a");
		activity.findViewById(R.id.btn_wybm).performClick();
		Intent formIntent = nextStarted(activity);
		assertEquals(1, formIntent.getIntExtra("ACT_ID", 0));
		HuodongBaoming form = Robolectric.buildActivity(HuodongBaoming.class, formIntent).setup().get();
		// The nickname field is filled in from the logged-in user.
		assertEquals("alice", ((EditText) form.findViewById(R.id.tv_hdbm_nc)).getText().toString());

		form.findViewById(R.id.btn_hdbm_ok).performClick();
		// All five required fields are empty, so the form refuses before sending anything; the
		// remark filled in below is not among them.
		assertEquals("联系电话、真实姓名、紧急联系人、紧急联系人电话、身份证号码缺一不可!", ShadowToast.getTextOfLatestToast());
		fill(form, R.id.tv_hdbm_lxdd, "13800000001");
		fill(form, R.id.tv_hdbm_zsxx, "李丽");
		fill(form, R.id.tv_hdbm_sfzhh, "110101199001011234");
		fill(form, R.id.tv_hdbm_jjlxrxm, "李强");
		fill(form, R.id.tv_hdbm_jjlxrdh, "13800000002");
		// The '&' in the remark must arrive intact: the stored record below keeps "带帐篷&睡袋" as one
		// value.
		fill(form, R.id.et_hdbm_bz, "带帐篷&睡袋");
		form.findViewById(R.id.btn_hdbm_ok).performClick();
		waitFor(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("取消报名", ((Button) form.findViewById(R.id.btn_hdbm_ok)).getText().toString());
		// Index 1 is the new sign-up, after the one from the test data.
		JsonObject sign = server.getStore().records("signs").get(1);
		assertEquals("李丽", sign.get("realName").getAsString());
		assertEquals("带帐篷&睡袋", sign.get("remark").getAsString());
		assertEquals(1, sign.get("userId").getAsInt());

		// Pausing and resuming the detail makes it show the form's result, '取消报名', without being
		// rebuilt.
		controller.pause().resume();
		assertEquals("取消报名", button(activity));
		activity.findViewById(R.id.id_ll_huodong_chengyuan).performClick();
		ListView members = (ListView) activity.findViewById(R.id.lv_hdxq_hdcy_cyzxx);
		waitFor(() -> members.getCount() == 1);
		assertEquals("alice", ((ActSign) members.getItemAtPosition(0)).getUSER_NAME());

		form.findViewById(R.id.btn_hdbm_ok).performClick();
		confirm();
		waitFor(() -> "取消报名成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Cancelling removes only the new sign-up, so the record from the test data remains.
		assertEquals(1, server.getStore().records("signs").size());
		assertEquals("我要报名", ((Button) form.findViewById(R.id.btn_hdbm_ok)).getText().toString());
		controller.pause().resume();
		assertEquals("我要报名", button(activity));
	}

	@Test
	public void theDetailKeepsItsActivityWhenItIsRecreated() {
		// Activity 2 is rebuilt through recreate(); its title tab and its members tab must still
		// load, and alice is its one member from the test data.
		HuodongXqMainActivity activity = detail(2, 1).recreate().get();
		waitFor(() -> "活动2".equals(((TextView) tab(activity, 0).findViewById(R.id.tv_hdxq_titles)).getText().toString()));
		activity.findViewById(R.id.id_ll_huodong_chengyuan).performClick();
		ListView members = (ListView) tab(activity, 1).findViewById(R.id.lv_hdxq_hdcy_cyzxx);
		waitFor(() -> members.getCount() == 1);
		assertEquals("alice", ((ActSign) members.getItemAtPosition(0)).getUSER_NAME());
	}

	@Test
	public void cancellingFromTheDetailRemovesTheSignUp() {
		login("alice", "pw-a");
		SmrApplication.isBm = true; // as the list sets it for activity 2
		HuodongXqMainActivity activity = detail(2, 1).get();
		assertEquals("取消报名", button(activity));
		activity.findViewById(R.id.btn_wybm).performClick();
		confirm();
		waitFor(() -> "我要报名".equals(button(activity)));
		assertEquals("取消报名成功！", ShadowToast.getTextOfLatestToast());
		// Cancelling here removes alice's sign-up from the test data, leaving the store empty, and
		// clears SmrApplication.isBm.
		assertTrue(server.getStore().records("signs").isEmpty());
		assertFalse(SmrApplication.isBm);
	}

	/** The view of one tab of the detail's pager. */
	private static View tab(HuodongXqMainActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":" + position).getView();
	}

	@Test
	public void anEndedActivityShowsSignUpEndedOnEveryTab() {
		login("alice", "pw-a");
		HuodongXqMainActivity activity = detail(4, 4).get();
		activity.findViewById(R.id.id_ll_huodong_chengyuan).performClick();
		tab(activity, 1).findViewById(R.id.img_rotate).performClick();
		activity.findViewById(R.id.id_ll_huodong_xiangqing).performClick();
		// Tabs 0 and 1 each have their own sign-up button, and both must show '报名结束' and be
		// disabled.
		for (int i = 0; i < 2; i++) {
			Button button = (Button) tab(activity, i).findViewById(R.id.btn_wybm);
			assertEquals("报名结束", button.getText().toString());
			assertFalse(button.isEnabled());
		}
		activity.findViewById(R.id.img_act_share).performClick();
		UMSocialService share = UMServiceFactory.getUMSocialService("com.umeng.share");
		assertEquals("活动4", share.getShareContent(SHARE_MEDIA.WEIXIN).getTitle());
		// The share panel lists five share targets.
		assertEquals(5, share.getSharePanel().getListView().getCount());
		activity.findViewById(R.id.img_act_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWrongSecurityPasswordIsRefused() {
		login("alice", "pw-a");
		// The stored login token is replaced by a wrong value, so the server rejects the sign-up.
		User.user.setLOGIN_PASSWORD("stolen");
		HuodongBaoming form = Robolectric.buildActivity(HuodongBaoming.class, new Intent().putExtra("ACT_ID", 1)).setup().get();
		// Each required field gets some text, so only the server can refuse the sign-up.
		for (int id : new int[] { R.id.tv_hdbm_lxdd, R.id.tv_hdbm_zsxx, R.id.tv_hdbm_sfzhh, R.id.tv_hdbm_jjlxrxm, R.id.tv_hdbm_jjlxrdh }) {
			fill(form, id, "x");
		}
		form.findViewById(R.id.btn_hdbm_ok).performClick();
		waitFor(() -> "报名失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The rejected sign-up writes nothing, and isBm stays false.
		assertEquals(1, server.getStore().records("signs").size());
		assertFalse(SmrApplication.isBm);
	}

	/** Scrolls to the last row and pulls the list up: the next page. */
	private static void pullUp(View pullToRefresh, ListView list) {
		// Selecting the last row and waiting until it is visible makes the pull start at the end
		// of the list, where a pull up loads the next page.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		pull(pullToRefresh, -400);
	}

	/** Sends the text and waits for it at the top of the list, the first page's five rows reloaded. */
	private static ActComment send(EditText text, String comment, View button, ListView comments) {
		text.setText(comment);
		button.performClick();
		// After a post the first page is reloaded, five rows with the newest first, so both the
		// count and the top row's text must match.
		waitFor(() -> comments.getCount() == 5 && comment.equals(((ActComment) comments.getItemAtPosition(0)).getTEXT()));
		return (ActComment) comments.getItemAtPosition(0);
	}

	@Test
	public void theCommentsTabPostsACommentAndATappedRowTurnsOnlyTheNextIntoAReply() {
		login("alice", "pw-a");
		HuodongXqMainActivity activity = detail(1, 1).get();
		activity.findViewById(R.id.id_ll_huodong_pinglun).performClick();
		ListView comments = list(activity, R.id.lv_hdcy_cyzxx);
		waitFor(() -> comments.getCount() == 5);
		// Six comments make a first page of five and a second page of one.
		assertRowsKeptUntilTheResult(comments, () -> pullUp(activity.findViewById(R.id.lv_hdcy_cyzxx), comments));
		waitFor(() -> comments.getCount() == 6);

		EditText text = (EditText) activity.findViewById(R.id.ed_hdxq_plnr);
		View button = activity.findViewById(R.id.btn_hdxq_send);
		// A plain comment carries CREATE_REF_BY 0.
		assertEquals(0, send(text, "我也去&带水", button, comments).getCREATE_REF_BY());

		// Row 0 is now alice's new comment, so row 1 is one of bob's; tapping it turns the next
		// send into a reply to bob.
		comments.performItemClick(comments.getChildAt(1), 1, 1);
		assertEquals("回复：bob", text.getHint().toString());
		ActComment reply = send(text, "带两瓶", button, comments);
		// The reply refers to bob's user id, 2.
		assertEquals(2, reply.getCREATE_REF_BY());
		assertEquals("bob", reply.getREPLY_USER_NAME());
		// The reply state lasts for one send only: the following comment is plain again.
		assertEquals(0, send(text, "几点出发", button, comments).getCREATE_REF_BY());
	}

	@Test
	public void theCommentScreenPagesPostsCommentsAndRefusesAReplyToOneself() {
		login("alice", "pw-a");
		// This screen takes the activity id as "actId", not the "ACT_ID" the detail uses.
		ActCommentActivity activity = Robolectric.buildActivity(ActCommentActivity.class, new Intent().putExtra("actId", 1)).setup().get();
		PullToRefreshListView pullToRefresh = (PullToRefreshListView) activity.findViewById(R.id.yj_pl_ll);
		ListView comments = pullToRefresh.getRefreshableView();
		waitFor(() -> comments.getCount() == 5);
		View button = activity.findViewById(R.id.yj_pl_fb);
		button.performClick();
		// Sending empty text is refused with a toast before anything is posted.
		assertEquals("请填写评论内容！", ShadowToast.getTextOfLatestToast());
		assertRowsKeptUntilTheResult(comments, () -> pullUp(pullToRefresh, comments));
		waitFor(() -> comments.getCount() == 6);
		pullUp(pullToRefresh, comments);
		// The second pull up finds no third page, shows the last-page toast, and hides the footer
		// again.
		waitFor(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pullToRefresh.isFooterShown());

		EditText text = (EditText) activity.findViewById(R.id.yj_pl_nr);
		send(text, "几点集合", button, comments);
		comments.setSelection(0);
		waitFor(() -> comments.getFirstVisiblePosition() == 0);
		assertEquals("alice", ((TextView) comments.getChildAt(0).findViewById(R.id.yj_pl_plr)).getText().toString());
		// Tapping alice's own comment and then sending is refused with a toast.
		comments.performItemClick(comments.getChildAt(0), 0, 0);
		text.setText("我自己");
		button.performClick();
		waitFor(() -> "不能给自己回复".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the reply state is dropped, so the next send is a plain comment.
		assertEquals(0, send(text, "八点", button, comments).getCREATE_REF_BY());
	}
}
