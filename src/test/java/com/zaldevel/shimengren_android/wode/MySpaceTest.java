/*
 * Exercises the personal-space tab and the screens it leads to: counts, dynamics and likes, the
 * user's activity and note lists, profile and real-name editing, password change, and the settings
 * screen's cache clearing and exit. data() adds a follow from user 1 to user 2, a sign-up of user
 * 1 to activity 2, and a small region table, and moves user 1 to province 51 so the profile
 * spinners start there. Tests log in, mostly through mySpace, then check both what the screens
 * show and what the server store holds. User.exit() separates two logins within one test.
 */
package com.zaldevel.shimengren_android.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldevel.shimengren_android.AppTest;
import com.zaldevel.shimengren_android.InitializeActivity;
import com.zaldevel.shimengren_android.MainActivity;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.friend.FriendFansActivity;
import com.zaldevel.shimengren_android.huodong.HuodongXqMainActivity;
import com.zaldevel.shimengren_android.huodong.entity.MySignActInfo;
import com.zaldevel.shimengren_android.personal.PersonalMainActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.shimengren_android.youji.YoujiXqActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MySpaceTest extends AppTest {

	@Override
	protected JsonObject data() {
		JsonObject d = baseData();
		d.add("follows", JsonParser.parseString("[{userId:1,attId:2}]"));
		d.add("signs", JsonParser.parseString("[{signId:1,actId:2,userId:1,userName:'alice',signTime:'2026-01-01'}]"));
		// Entries with an empty PARENT_ID are provinces: 11, 51 and 44 make three spinner entries.
		// The two entries under 51 fill the city spinner for the starting province.
		d.add("cities", JsonParser.parseString("[{COMMON_REGION_ID:'11',COMMON_REGION_NAME:'北京市',PARENT_ID:''},"
				+ "{COMMON_REGION_ID:'51',COMMON_REGION_NAME:'四川省',PARENT_ID:''},"
				+ "{COMMON_REGION_ID:'5101',COMMON_REGION_NAME:'成都',PARENT_ID:'51'},{COMMON_REGION_ID:'5132',COMMON_REGION_NAME:'阿坝',PARENT_ID:'51'},"
				+ "{COMMON_REGION_ID:'44',COMMON_REGION_NAME:'广东省',PARENT_ID:''},{COMMON_REGION_ID:'4403',COMMON_REGION_NAME:'深圳',PARENT_ID:'44'}]"));
		// Province 51 is second among the top-level entries, so the profile screen opens with
		// province position 1 selected.
		d.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("PROV", "51");
		return d;
	}

	private MainActivity mySpace(String name, String password) {
		// The credentials are saved before MainActivity opens, so the tab finds a login on start;
		// the helper returns only once the name field shows the given name.
		saveLogin(name, password);
		MainActivity main = openMain();
		main.findViewById(R.id.id_ll_wode).performClick();
		TextView me = (TextView) main.findViewById(R.id.tv_myspace_name);
		waitFor(() -> name.equals(me.getText().toString()));
		return main;
	}

	private static String classOf(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Presses the dialog's OK, whose action runs from the main looper. */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Without this idle, the caller's assertions would run before the confirmed action had
		// taken effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mySpaceShowsMyCountsDynamicsAndFollowListsOnceILogIn() {
		MainActivity main = openMain();
		main.findViewById(R.id.id_ll_wode).performClick();
		TextView me = (TextView) main.findViewById(R.id.tv_myspace_name);
		// With no login the name shows the placeholder text; loginAndComeBack then logs the second
		// user in and returns to the same tab, which must refresh.
		assertEquals("未知", me.getText().toString());
		loginAndComeBack(main, "bob", "pw-b");
		waitFor(() -> "bob".equals(me.getText().toString()));
		// The second user follows nobody and has one fan, user 1, from the follow record in
		// data().
		assertEquals("0", ((TextView) main.findViewById(R.id.tv_myspace_attention)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.tv_myspace_fans)).getText().toString());
		ListView dynamics = (ListView) main.findViewById(R.id.lv_myspace);
		// Liking the first dynamic adds exactly one artUps record on the server, and its shown
		// count becomes 1.
		waitFor(() -> dynamics.getCount() == 5);
		TextView good = (TextView) dynamics.getChildAt(0).findViewById(R.id.btn_myspace_item_good);
		good.performClick();
		waitFor(() -> good.getText().toString().trim().equals("1"));
		assertEquals(1, server.getStore().records("artUps").size());

		main.findViewById(R.id.ll_myspace_fans).performClick();
		// The fans list is opened for the user's own id 2, with type 1.
		Intent fans = shadowOf(main).getNextStartedActivity();
		assertEquals(FriendFansActivity.class.getName(), classOf(fans));
		assertEquals(2, fans.getIntExtra("tagUserId", 0));
		assertEquals(1, fans.getIntExtra("type", 0));
	}

	@Test
	public void myActivitiesOpenTheirDetailSignedUpOrSayThereAreNone() {
		MainActivity main = mySpace("alice", "pw-a");
		// User 1's only sign-up is activity 2, so that is the first row; after a pull with a
		// positive distance refreshes the list, it still holds just that one row.
		main.findViewById(R.id.tv_myspace_act).performClick();
		Intent mine = nextStarted(main);
		MyActInfoPageActivity page = Robolectric.buildActivity(MyActInfoPageActivity.class, mine).setup().get();
		ListView list = list(page, R.id.lv_hd);
		assertEquals("活动2", ((MySignActInfo) list.getItemAtPosition(0)).getACT_NAME());
		assertRowsKeptUntilTheResult(list, () -> pull(page.findViewById(R.id.lv_hd), 400));
		waitFor(() -> list.getCount() == 1 && "活动2".equals(((MySignActInfo) list.getItemAtPosition(0)).getACT_NAME()));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = nextStarted(page);
		assertEquals(HuodongXqMainActivity.class.getName(), classOf(detail));
		// Opened from the user's own list, the intent has no hdzt extra, and the detail shows the
		// cancel button enabled because the sign-up exists.
		assertFalse(detail.hasExtra("hdzt"));
		HuodongXqMainActivity xq = Robolectric.buildActivity(HuodongXqMainActivity.class, detail).setup().get();
		assertEquals("取消报名", ((TextView) xq.findViewById(R.id.btn_wybm)).getText().toString());
		assertTrue(xq.findViewById(R.id.btn_wybm).isEnabled());

		// The second user has no sign-ups, so the activities entry shows a toast instead of
		// opening the page.
		User.exit();
		main = mySpace("bob", "pw-b");
		main.findViewById(R.id.tv_myspace_act).performClick();
		waitFor(() -> "您还未参加过任何活动！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myNotesOpenTheNoteOrSayThereAreNone() {
		MainActivity main = mySpace("bob", "pw-b");
		// The first note row opens note 2, passing its id as a string along with its title.
		main.findViewById(R.id.tv_myspace_art).performClick();
		MyArtInfoPageActivity page = Robolectric.buildActivity(MyArtInfoPageActivity.class, nextStarted(main)).setup().get();
		ListView list = list(page, R.id.lv_myart);
		assertEquals(2, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent note = shadowOf(page).getNextStartedActivity();
		assertEquals(YoujiXqActivity.class.getName(), classOf(note));
		assertEquals("2", note.getStringExtra("articleId"));
		assertEquals("游记2", note.getStringExtra("title"));

		// User 1 has no notes in this test's data, so the toast is expected instead of the page.
		User.exit();
		main = mySpace("alice", "pw-a");
		main.findViewById(R.id.tv_myspace_art).performClick();
		waitFor(() -> "没有找到游记记录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void editingMyProfileIsKeptForTheNextLogin() {
		login("alice", "pw-a");
		PersonalMainActivity personal = Robolectric.buildActivity(PersonalMainActivity.class).setup().get();
		Spinner provinces = (Spinner) personal.findViewById(R.id.basic_sp_sf);
		Spinner cities = (Spinner) personal.findViewById(R.id.basic_sp_cs);
		// Both spinners fill in after loading: three top-level regions, and the two cities under
		// the starting province.
		waitFor(() -> provinces.getCount() == 3 && cities.getCount() == 2);
		assertEquals(1, provinces.getSelectedItemPosition());
		// Position 2 is region 44; choosing it reloads the city spinner, whose only entry, 4403,
		// becomes selected.
		provinces.setSelection(2);
		waitFor(() -> "深圳".equals(String.valueOf(cities.getSelectedItem())));
		((EditText) personal.findViewById(R.id.ed_basic_username)).setText("alicia");
		((EditText) personal.findViewById(R.id.ed_basic_sdf)).setText("山&水");
		// The ampersand in the signature checks that it is stored unchanged, not cut at a
		// separator.
		personal.findViewById(R.id.btn_basic_info_modify).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful save moves on to the settings screen.
		assertEquals(MySpaceSetActivity.class.getName(), classOf(shadowOf(personal).getNextStartedActivity()));
		// Record 0 is user 1; the city and province are saved as the chosen entries' ids, not
		// their names.
		JsonObject alice = server.getStore().records("users").get(0);
		assertEquals("alicia", alice.get("USER_NAME").getAsString());
		assertEquals("4403", alice.get("CITY").getAsString());
		assertEquals("44", alice.get("PROV").getAsString());
		assertEquals("山&水", alice.get("SIGN").getAsString());

		// In the real-info panel, an empty name is refused with a toast that is checked without
		// waiting, so the check happens on the click itself.
		personal.findViewById(R.id.id_ll_personal_real_info).performClick();
		EditText realName = (EditText) personal.findViewById(R.id.ed_real_realname);
		waitFor(() -> realName.isShown());
		personal.findViewById(R.id.btn_real_info_modify).performClick();
		assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
		realName.setText("李丽");
		((EditText) personal.findViewById(R.id.ed_real_idcard)).setText("110101199001011234");
		((EditText) personal.findViewById(R.id.ed_real_photo)).setText("13800000001");
		((EditText) personal.findViewById(R.id.ed_real_emergency_contact)).setText("李强&王芳");
		((EditText) personal.findViewById(R.id.ed_real_emergency_photo)).setText("13800000002");
		personal.findViewById(R.id.btn_real_info_modify).performClick();
		// This save is confirmed by polling the stored server record rather than a toast.
		waitFor(() -> "李丽".equals(server.getStore().records("users").get(0).get("REAL_NAME").getAsString()));

		User.exit();
		// Logging in under the new name with the old password proves the rename was stored; the
		// loaded user carries the real-name fields with the ampersand intact.
		login("alicia", "pw-a");
		assertEquals("李丽", User.user.getREAL_NAME());
		assertEquals("13800000002", User.user.getEMERGENCY_PHONE());
		assertEquals("李强&王芳", User.user.getEMERGENCY_CONTACT());
	}

	@Test
	public void changingMyPasswordChecksTheFormAndTheOldPassword() {
		// The form checks run in order, missing old password then mismatched new ones, both
		// answered at once; only a matching pair reaches the server, which rejects the wrong old
		// password.
		login("alice", "pw-a");
		MyResertPwdActivity activity = Robolectric.buildActivity(MyResertPwdActivity.class).setup().get();
		EditText old = (EditText) activity.findViewById(R.id.pwdEtOld);
		EditText new1 = (EditText) activity.findViewById(R.id.pwdEtNew1);
		EditText new2 = (EditText) activity.findViewById(R.id.pwdEtNew2);
		activity.findViewById(R.id.pwdBtSubmit).performClick();
		assertEquals("请填写原始密码", ShadowToast.getTextOfLatestToast());
		old.setText("wrong");
		new1.setText("new&pw");
		new2.setText("new-px");
		activity.findViewById(R.id.pwdBtSubmit).performClick();
		assertEquals("两次密码输入不一致，请确认", ShadowToast.getTextOfLatestToast());
		new2.setText("new&pw");
		activity.findViewById(R.id.pwdBtSubmit).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		old.setText("pw-a");
		activity.findViewById(R.id.pwdBtSubmit).performClick();
		waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the change, the old password no longer logs in and leaves User.user with an empty
		// name, while the new one does.
		User.exit();
		login("alice", "pw-a");
		assertTrue(User.user.getUSER_NAME().isEmpty());
		login("alice", "new&pw");
		assertEquals("alice", User.user.getUSER_NAME());
	}

	@Test
	public void settingsClearTheCacheAndLogOutForTheNextStart() throws Exception {
		// Both a saved and an in-memory login are set up, so logging out has something to clear in
		// each.
		saveLogin("alice", "pw-a");
		login("alice", "pw-a");
		MySpaceSetActivity settings = Robolectric.buildActivity(MySpaceSetActivity.class).setup().get();
		settings.findViewById(R.id.ll_clean_cash_go).performClick();
		confirm();
		assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否要退出拾梦人？", shadowOf(dialog).getMessage().toString());
		// A SecurityManager that throws on checkExit turns the app's exit into an exception the
		// test can catch. checkPermission is overridden empty so nothing else is blocked, and the
		// previous manager is restored in finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			confirm();
			// Reaching this line means confirming did not try to end the process.
			fail("the app did not end");
		} catch (SecurityException e) {
			assertEquals("exit", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// Before the exit, the user was cleared and the saved password was set to an empty string,
		// not removed.
		assertTrue(User.user.getUSER_NAME().isEmpty());
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE);
		assertEquals("", sp.getString("PWD", null));

		// A fresh start through InitializeActivity then finds no password and stays logged out.
		InitializeActivity init = Robolectric.buildActivity(InitializeActivity.class).setup().get();
		nextStarted(init);
		assertTrue(User.user.getUSER_NAME().isEmpty());
	}
}
