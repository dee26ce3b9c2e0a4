/*
 * Robolectric tests of the main screen. One recreates the screen from the splash activity's intent
 * and checks that the activities list and its type popup still load. Another clicks through the
 * four bottom tabs with a saved login, checking each title, header button, target screen and first
 * rows. A third checks that the friend and my-space entries lead only to login when nobody is
 * logged in. The last presses back twice and watches System.exit through a temporary
 * SecurityManager.
 */
package com.zaldevel.shimengren_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldevel.shimengren_android.search.SearchActActivity;
import com.zaldevel.shimengren_android.search.SearchArtActivity;
import com.zaldevel.shimengren_android.search.SearchFriendActivity;
import com.zaldevel.shimengren_android.wode.MySpaceSetActivity;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.youji.entity.Youji;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

	/**
	 * Reads the header title, which each bottom tab rewrites.
	 */
	private static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.tv_main_titlename)).getText().toString();
	}

	/**
	 * getNextStartedActivity takes the intent off Robolectric's queue, so successive calls return
	 * successive starts. If nothing was started it returns null and this call throws.
	 */
	private static String started(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Only VISIBLE counts, so INVISIBLE and GONE both give false.
	 */
	private static boolean shown(MainActivity main, int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void theActivitiesPageKeepsItsRowsWhenTheScreenIsRecreated() {
		InitializeActivity init = Robolectric.buildActivity(InitializeActivity.class).setup().get();
		// recreate() destroys and rebuilds the activity, so the rows below must come back after a
		// configuration change, not only after the first setup.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(init)).setup().recreate().get();
		ListView list = list(main, R.id.lv_hd);
		// Waiting for the click listener as well as the rows matters: clicking the type filter
		// before its listener is set would open no popup and leave getLatestPopupWindow empty.
		waitFor(() -> list.getCount() == 5 && main.findViewById(R.id.rl_pop_lx).hasOnClickListeners());
		main.findViewById(R.id.rl_pop_lx).performClick();
		// The popup is not part of the activity's layout, so it is reached through the application
		// shadow's most recent popup window.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.js_pop_list);
		waitFor(() -> menu.getCount() == 3); // 所有类型, 徒步, 露营
	}

	@Test
	public void eachPageOpensWithItsTitleButtonsAndRows() {
		// The login is saved before the screen opens, so the friend and my-space tabs load content
		// instead of starting LoginActivity as in the next test.
		saveLogin("alice", "pw-a");
		MainActivity main = openMain();

		main.findViewById(R.id.id_ll_youji).performClick();
		assertEquals("游记", title(main));
		ListView notes = list(main, R.id.yj_lv);
		waitFor(() -> notes.getCount() == 2);
		// Position 0 holds '游记2', so the newer of the two notes is listed first.
		assertEquals("游记2", ((Youji) notes.getItemAtPosition(0)).getTITLE());
		main.findViewById(R.id.imgbtn_main_search).performClick();
		assertEquals(SearchArtActivity.class.getName(), started(main));

		main.findViewById(R.id.id_ll_friend).performClick();
		assertEquals("朋友", title(main));
		// On the friend tab the search button is GONE, and the add button opens friend search in
		// its place.
		assertEquals(View.GONE, main.findViewById(R.id.imgbtn_main_search).getVisibility());
		main.findViewById(R.id.imgbtn_main_add).performClick();
		assertEquals(SearchFriendActivity.class.getName(), started(main));
		main.findViewById(R.id.ll_friend_main_hot).performClick();
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>";
		// position 1 is the hot page selected by the click above.
		ListView hot = ((PullToRefreshListView) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_friendmain_viewpager + ":1").getView()
				.findViewById(R.id.lv_attDynamic)).getRefreshableView();
		waitFor(() -> hot.getCount() > 0);

		main.findViewById(R.id.id_ll_wode).performClick();
		assertEquals("个人空间", title(main));
		// The name arrives asynchronously, so this waits for 'alice', the saved login, instead of
		// reading it at once.
		waitFor(() -> "alice".equals(((TextView) main.findViewById(R.id.tv_myspace_name)).getText().toString()));
		main.findViewById(R.id.imgbtn_main_set).performClick();
		assertEquals(MySpaceSetActivity.class.getName(), started(main));

		main.findViewById(R.id.id_ll_huodong).performClick();
		// Coming back to the activities tab shows the city selector again, and search now opens
		// activity search rather than article search.
		assertEquals(true, shown(main, R.id.layout_main_city_name));
		main.findViewById(R.id.imgbtn_main_search).performClick();
		assertEquals(SearchActActivity.class.getName(), started(main));
	}

	@Test
	public void theFriendAndMySpacePagesAskForALoginWhenNobodyIsLoggedIn() {
		// No login is saved here, so every entry that needs a user has to start LoginActivity.
		MainActivity main = openMain();
		main.findViewById(R.id.id_ll_friend).performClick();
		assertEquals(LoginActivity.class.getName(), started(main));
		main.findViewById(R.id.id_ll_wode).performClick();
		assertEquals(LoginActivity.class.getName(), started(main));
		main.findViewById(R.id.imgbtn_main_set).performClick();
		assertEquals(LoginActivity.class.getName(), started(main));
		// Exactly three intents were started, one per click, with no other screen opened alongside
		// a login.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		MainActivity main = openMain();
		// The first back press only shows the toast and must not exit.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		SecurityManager before = System.getSecurityManager();
		// checkExit throws with the status so the exit can be observed without stopping the test
		// JVM; the empty checkPermission lets installing and restoring the manager, and any other
		// check, pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reached only if the second back press returned without calling System.exit.
			fail("the app did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring the previous manager in finally keeps the throwing checkExit from leaking
			// into later tests, even when an assertion fails.
			System.setSecurityManager(before);
		}
		// The exception stops onKeyDown at the exit call, so this passes only if finish() ran
		// before System.exit.
		assertEquals(true, main.isFinishing());
	}
}
