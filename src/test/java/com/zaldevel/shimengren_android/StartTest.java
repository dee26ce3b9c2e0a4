/*
 * Checks the app start with a saved local login. The splash activity logs the saved user in,
 * finishes, and starts the main screen, which opens on the activities tab. That tab shows the
 * first region's five activities with the region as the city.
 */
package com.zaldevel.shimengren_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zaldevel.shimengren_android.huodong.entity.Huodong;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void startOpensTheMainScreenWithTheFirstRegionsActivitiesAndTheSavedUser() throws Exception {
		// commit() writes the preferences synchronously, so they are in place before the splash
		// activity reads "LOGIN_TYPE", "USERID" and "PWD" during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
				.putString("LOGIN_TYPE", "LOCAL").putString("USERID", "bob").putString("PWD", "pw-b").commit();

		InitializeActivity init = Robolectric.buildActivity(InitializeActivity.class).setup().get();
		Intent main = nextStarted(init);
		assertTrue(init.isFinishing());
		assertEquals("bob", User.user.getUSER_NAME());
		// The saved password 'pw-b' is not kept: after login User.user holds 'tok-b', the token
		// the test server issues for that user.
		assertEquals("tok-b", User.user.getLOGIN_PASSWORD());

		MainActivity activity = start(MainActivity.class, main);
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_hd)).getRefreshableView();
		waitFor(() -> list.getCount() == 5);
		assertEquals("活动1", ((Huodong) list.getItemAtPosition(0)).getACT_NAME());
		assertEquals("活动", ((TextView) activity.findViewById(R.id.tv_main_titlename)).getText().toString());
		// '北京' is the first region, matching the rows '活动1' and onward above.
		assertEquals("北京", ((TextView) activity.findViewById(R.id.button_main_city_name)).getText().toString());
	}
}
