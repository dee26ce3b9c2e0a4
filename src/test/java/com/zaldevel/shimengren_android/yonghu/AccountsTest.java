/*
 * Covers account creation and third-party login. The tests check the registration form and a name
 * clash, login with a bound QQ account that is remembered for the next start, and the two ways an
 * unbound WEIXIN account is handled: binding to an existing account or registering a new one.
 * data() binds open id qq-bob to the second user, and UMSocialService.setPlatformAccount sets
 * which QQ account the login button receives; it is reset after each test. Success is checked
 * through User.user, the saved preferences and the server store.
 */
package com.zaldevel.shimengren_android.yonghu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.zaldevel.shimengren_android.AppTest;
import com.zaldevel.shimengren_android.InitializeActivity;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.yonghu.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends AppTest {

	@Override
	protected JsonObject data() {
		JsonObject d = baseData();
		// Only the second user gets an openIds entry, so the QQ id is known and the WEIXIN one is
		// not.
		d.getAsJsonArray("users").get(1).getAsJsonObject().add("openIds", JsonParser.parseString("[{openId:'qq-bob',openType:'QQ'}]"));
		return d;
	}

	@After
	public void signOutOfPlatforms() {
		// Clearing the QQ account after each test keeps one test's platform login from reaching
		// the next.
		UMSocialService.setPlatformAccount(SHARE_MEDIA.QQ, null);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static SharedPreferences saved() {
		// This is the same preferences file the app reads for remembered logins.
		return RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE);
	}

	@Test
	public void registrationChecksTheFormAndTheNameThenLogsIn() {
		RegUserActivty activity = Robolectric.buildActivity(RegUserActivty.class).setup().get();
		// An empty form stops at the e-mail check first.
		activity.findViewById(R.id.btn_reguser_reg).performClick();
		assertEquals("邮箱不能为空！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_reguser_email, "dan@example.com");
		type(activity, R.id.et_reguser_pwd, "pw-d");
		type(activity, R.id.et_reguser_confirmpwd, "pw-x");
		type(activity, R.id.et_reguser_username, "bob");
		// The passwords differ and the name is taken; the mismatch is reported first, so it is
		// checked before the name.
		activity.findViewById(R.id.btn_reguser_reg).performClick();
		assertEquals("密码不一致！", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.et_reguser_confirmpwd, "pw-d");
		activity.findViewById(R.id.btn_reguser_reg).performClick();
		// The taken name is refused only after a server round trip, and no third user is stored.
		waitFor(() -> "该昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, server.getStore().records("users").size());

		type(activity, R.id.et_reguser_email, "dan@example.com");
		type(activity, R.id.et_reguser_pwd, "pw&d+1");
		type(activity, R.id.et_reguser_confirmpwd, "pw&d+1");
		type(activity, R.id.et_reguser_username, "丹");
		// A free name and a password with & and + register as user 3, and the stored password
		// keeps those characters exactly.
		activity.findViewById(R.id.btn_reguser_reg).performClick();
		waitFor(activity::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("丹", User.user.getUSER_NAME());
		assertEquals(3, User.user.getUSER_ID());
		assertEquals("pw&d+1", server.getStore().records("users").get(2).get("password").getAsString());
	}

	@Test
	public void aBoundPlatformAccountLogsInAndIsKeptForTheNextStart() {
		// The QQ button receives the bound id, so the server finds the second user with no further
		// screen.
		UMSocialService.setPlatformAccount(SHARE_MEDIA.QQ, "qq-bob");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login_qqlogin).performClick();
		waitFor(login::isFinishing);
		assertEquals("bob", User.user.getUSER_NAME());
		// An open login is remembered by type, id and platform rather than by name and password;
		// InitializeActivity logs in from these after User.exit().
		assertEquals("OPEN", saved().getString("LOGIN_TYPE", null));
		assertEquals("qq-bob", saved().getString("OPENID", null));
		assertEquals("QQ", saved().getString("OPENTYPE", null));

		User.exit();
		nextStarted(Robolectric.buildActivity(InitializeActivity.class).setup().get());
		assertEquals("bob", User.user.getUSER_NAME());
	}

	/**
	 * Taps the WEIXIN login, whose id has no binding, and picks an item from the choice dialog:
	 * item 0 leads to binding and item 1 to registration. Either way the login screen finishes and
	 * passes the open id and type on.
	 */
	private Intent chooseForUnbound(int item) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login_wechatlogin).performClick();
		// A ProgressDialog is also an AlertDialog, so it is skipped to wait for the choice list
		// itself.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertTrue(login.isFinishing());
		assertEquals("weixin-account", intent.getStringExtra("openId"));
		assertEquals("WEIXIN", intent.getStringExtra("openType"));
		return intent;
	}

	@Test
	public void anUnboundAccountIsBoundToAnExistingOneAndThenLogsIn() {
		Intent bind = chooseForUnbound(0);
		assertEquals(BindUserActivty.class.getName(), bind.getComponent().getClassName());
		BindUserActivty activity = Robolectric.buildActivity(BindUserActivty.class, bind).setup().get();
		type(activity, R.id.et_reguser_email, "alice@example.com");
		// A wrong password for an existing account fails with the server's message and leaves the
		// screen open.
		type(activity, R.id.et_reguser_pwd, "wrong");
		type(activity, R.id.et_reguser_confirmpwd, "wrong");
		activity.findViewById(R.id.btn_reguser_reg).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(activity, R.id.et_reguser_pwd, "pw-a");
		type(activity, R.id.et_reguser_confirmpwd, "pw-a");
		activity.findViewById(R.id.btn_reguser_reg).performClick();
		waitFor(activity::isFinishing);
		assertEquals("alice", User.user.getUSER_NAME());
		// The bound login is saved as an open login with the WEIXIN id.
		assertEquals("OPEN", saved().getString("LOGIN_TYPE", null));
		assertEquals("weixin-account", saved().getString("OPENID", null));
	}

	@Test
	public void anUnboundAccountRegistersANewOneAndThenLogsIn() {
		Intent reg = chooseForUnbound(1);
		assertEquals(BindRegUserActivty.class.getName(), reg.getComponent().getClassName());
		BindRegUserActivty activity = Robolectric.buildActivity(BindRegUserActivty.class, reg).setup().get();
		type(activity, R.id.et_reguser_username, "erin");
		type(activity, R.id.et_reguser_email, "erin@example.com");
		type(activity, R.id.et_reguser_pwd, "pw-e");
		type(activity, R.id.et_reguser_confirmpwd, "pw-e");
		activity.findViewById(R.id.btn_reguser_reg).performClick();
		waitFor(activity::isFinishing);
		assertEquals("erin", User.user.getUSER_NAME());
		// The new third user record carries the WEIXIN id, so registering also made the binding.
		assertTrue(server.getStore().records("users").get(2).toString().contains("weixin-account"));
	}
}
