package com.zaldevel.shimengren_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldevel.application.SmrApplication;
import com.zaldevel.shimengren_android.huodong.HuodongMainTabFragment;
import com.zaldevel.shimengren_android.yonghu.LoginActivity;
import com.zaldevel.shimengren_android.yonghu.entity.User;
import com.zaldevel.view.progressexecutor.ProgressExecutor;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * Runs the app against the stand-in server: each test gives its records, the JVM's proxy setting
 * sends the app's calls to the server.
 */
public abstract class AppTest {

	protected StubServer server;

	@Before
	public void startServer() throws IOException {
		// Every test starts a fresh server with its own records, so records written by one test
		// never reach the next.
		server = new StubServer(0, data().toString(), null);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Set before the app is touched, so every plain HTTP call of the app goes to this server.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// a new process of the app starts with these
		User.exit();
		HuodongMainTabFragment.pageNumber = 1;
		SmrApplication.isBm = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The records the server starts from. */
	protected JsonObject data() {
		// Subclasses override this to start from other records.
		return baseData();
	}

	/** Two users, two regions, a category and a topic each two, and seven activities. */
	public static JsonObject baseData() {
		JsonObject d = new JsonObject();
		d.add("users", JsonParser.parseString("["
				+ user(1, "alice", "pw-a", "tok-a") + "," + user(2, "bob", "pw-b", "tok-b") + "]"));
		d.add("regions", JsonParser.parseString("[{COMMON_REGION_ID:11,COMMON_REGION_NAME:'北京'},"
				+ "{COMMON_REGION_ID:31,COMMON_REGION_NAME:'上海'}]"));
		// dayType is text here, e.g. '3' for 多日.
		d.add("dayTypes", JsonParser.parseString("[{typeName:'周末',dayType:'1'},{typeName:'多日',dayType:'3'}]"));
		d.add("categories", JsonParser.parseString("[{ACT_CATEGORY_ID:1,ACT_CATEGORY_NAME:'徒步'},"
				+ "{ACT_CATEGORY_ID:2,ACT_CATEGORY_NAME:'露营'}]"));
		d.add("topics", JsonParser.parseString("[{ACT_TOPIC_ID:1,ACT_TOPIC_NAME:'亲子'},{ACT_TOPIC_ID:2,ACT_TOPIC_NAME:'摄影'}]"));
		JsonArray acts = new JsonArray();
		for (int i = 1; i <= 7; i++) {
			// activities 1-6 start in 北京, 7 in 上海; odd ones are 徒步 on weekends
			acts.add(JsonParser.parseString("{ACT_ID:" + i + ",ACT_NAME:'活动" + i + "',DEPARTURE_REGION:"
					+ (i < 7 ? 11 : 31) + ",ACT_CATEGORY_ID:" + (i % 2 == 1 ? 1 : 2) + ",ACT_TOPIC_ID:" + (i % 2 == 1 ? 1 : 2)
					+ ",DAY_TYPE:'" + (i % 2 == 1 ? 1 : 3) + "',STATUS:1,STATUS_ORDER:1,USER_ID:2,USER_NAME:'bob',"
					+ "DESTINATION_NAME:'山" + i + "',COUNT_LIMIT:20,VIEWS:" + i + "}"));
		}
		d.add("activities", acts);
		d.add("articles", JsonParser.parseString("[{ARTICLE_ID:1,TITLE:'游记1',INTRO:'简介1',TEXT:'<p>正文1</p>',USER_ID:2,"
				+ "CREATE_DATE:'2026-01-01',VIEWS:1},{ARTICLE_ID:2,TITLE:'游记2',INTRO:'简介2',TEXT:'<p>正文2</p>',USER_ID:2,"
				+ "CREATE_DATE:'2026-02-01',VIEWS:2}]"));
		return d;
	}

	public static String user(int id, String name, String password, String token) {
		return "{USER_ID:" + id + ",USER_NAME:'" + name + "',password:'" + password + "',LOGIN_PASSWORD:'" + token
				+ "',EMAIL:'" + name + "@example.com',SIGN:'',REAL_NAME:'',REGISTER_IP:'',INTRO:'',ID_CARD:'',"
				+ "MIDDLE_USER_PIC:'/u" + id + ".png',BIG_USER_PIC:'',QQ:'',OVERAGE_SCORE:0,FANTO:0,GOODFRIENDS:0,"
				+ "BIRTHDAY:'',SCORE:'0',LIKETO:'0',MOBILE:'',GENDER:'1',BEFAN:'0',PROV:'',CITY:'',ARTICLE:'0',"
				+ "EMERGENCY_CONTACT:'',EMERGENCY_PHONE:''}";
	}

	/** Runs the main looper until the condition holds: background work posts its results there. */
	public static void waitFor(Callable<Boolean> condition) {
		// Gives up after 10 seconds; each round idles the main looper first so results posted from
		// background threads run.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError | RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts a load and waits, without running the main looper, until the load has posted its result: all the
	 * while the ListView's rows must stay as it last saw them (rows changed unnoticed break its next layout).
	 */
	public static void assertRowsKeptUntilTheResult(ListView list, Runnable load) {
		load.run();
		long end = System.currentTimeMillis() + 10000;
		try {
			do {
				// ListView updates its count only when told on the main thread; a mismatch means
				// the adapter's data changed off it.
				assertEquals("rows changed without the main thread's notice", list.getCount(), list.getAdapter().getCount());
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(5);
			} while (shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().values().stream().anyMatch(
					stack -> Arrays.stream(stack).anyMatch(e -> e.getClassName().startsWith(ProgressExecutor.class.getName()))));
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		// Checks once more after the last wait, before the caller runs the looper.
		assertEquals("rows changed without the main thread's notice", list.getCount(), list.getAdapter().getCount());
	}

	/** Waits for the activity to start another and returns that intent. */
	public static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		// The array lets the lambda hand back the intent; getNextStartedActivity() takes it off
		// the list, so it is read only once.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Drags a finger from the middle of the view by dy pixels and lifts it. */
	public static void pull(View view, float dy) {
		// Four moves of dy / 4 each, then UP at the full dy. Example: dy -400 moves 100, 200, 300
		// and 400 px up.
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
		// lay the shown header or footer out at once: the app fills its lists off the main thread
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Logs the user in as the app does at start. */
	public static void login(String name, String password) {
		try {
			User.Login(null, name, password, 1);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fills in the login screen that the intent opens and presses 登录. */
	public static LoginActivity loginThroughTheScreen(Intent intent, String name, String password) {
		// Each call builds a new login screen from the intent.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.user_et_userid)).setText(name);
		((EditText) activity.findViewById(R.id.user_et_pwd)).setText(password);
		activity.findViewById(R.id.user_bt_login).performClick();
		return activity;
	}

	/** Logs in on the login screen that the main screen opened, then resumes the main screen as it closes. */
	public static void loginAndComeBack(MainActivity main, String name, String password) {
		LoginActivity login = loginThroughTheScreen(nextStarted(main), name, password);
		// Pausing and resuming afterwards makes the main screen run onResume again, as on
		// returning from the login screen.
		waitFor(login::isFinishing);
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
	}

	/** Saves a login as the login screen does, for the next start. */
	public static void saveLogin(String name, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
				.putString("LOGIN_TYPE", "LOCAL").putString("USERID", name).putString("PWD", password).commit();
	}

	/** Starts the app and waits for the main screen's first activity rows. */
	public static MainActivity openMain() {
		InitializeActivity init = Robolectric.buildActivity(InitializeActivity.class).setup().get();
		// Follows the start screen into the main screen it opens.
		MainActivity main = start(MainActivity.class, nextStarted(init));
		final ListView list = list(main, R.id.lv_hd);
		// the activity page sets its listeners once its first load is done
		waitFor(() -> list.getCount() > 0 && main.findViewById(R.id.rl_pop_sj).hasOnClickListeners());
		return main;
	}

	/** The ListView of a PullToRefreshListView. */
	public static ListView list(Activity activity, int id) {
		// Only valid for ids of PullToRefreshListView views; any other view fails the cast.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
