/*
 * Checks the password login screen. A right login finishes with RESULT_OK, holds the server's
 * token, and is saved so that InitializeActivity logs in again on the next start. A wrong one
 * shows the server's message and saves nothing, and the register button hands over and finishes.
 */
package com.zaldevel.shimengren_android.yonghu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zaldevel.shimengren_android.AppTest;
import com.zaldevel.shimengren_android.InitializeActivity;
import com.zaldevel.shimengren_android.R;
import com.zaldevel.shimengren_android.yonghu.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

	@Test
	public void aRightLoginIsKeptAndTheNextStartLogsInAgain() {
		LoginActivity activity = loginThroughTheScreen(null, "alice", "pw-a");
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The logged-in user's password field holds the token the server returned, while the
		// preferences keep the typed password.
		assertEquals("tok-a", User.user.getLOGIN_PASSWORD());
		SharedPreferences sp = activity.getSharedPreferences("share", Context.MODE_PRIVATE);
		assertEquals("LOCAL", sp.getString("LOGIN_TYPE", null));
		assertEquals("alice", sp.getString("USERID", null));
		assertEquals("pw-a", sp.getString("PWD", null));

		User.exit();
		// After User.exit(), a new start logs in again from the saved values alone.
		InitializeActivity init = Robolectric.buildActivity(InitializeActivity.class).setup().get();
		nextStarted(init);
		assertEquals("alice", User.user.getUSER_NAME());
		assertEquals(1, User.user.getUSER_ID());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndKeepsNothing() {
		LoginActivity activity = loginThroughTheScreen(null, "alice", "nope");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// A failed login leaves User.user with an empty name rather than null, and stores no
		// USERID.
		assertTrue(User.user.getUSER_NAME().isEmpty());
		assertFalse(activity.getSharedPreferences("share", Context.MODE_PRIVATE).contains("USERID"));
	}

	@Test
	public void theRegisterButtonHandsOverToRegistration() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.btn_login_registered).performClick();
		assertEquals(RegUserActivty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The login screen finishes when handing over, so it is not left beneath registration.
		assertTrue(activity.isFinishing());
	}
}
