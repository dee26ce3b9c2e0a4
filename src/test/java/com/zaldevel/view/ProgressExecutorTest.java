/*
 * Robolectric tests of ProgressExecutor. An anonymous subclass records into seen which looper
 * execute runs on and what reaches doResult or doException. Each test starts the executor and
 * waits until two entries have arrived. The tests check three cases: a result reaches doResult on
 * the main thread and the progress dialog closes; a thrown exception goes to doException, which
 * leads to the network-error toast; a null activity runs with no dialog.
 */
package com.zaldevel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.zaldevel.view.progressexecutor.ProgressExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zaldevel.shimengren_android.AppTest;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressExecutorTest {

	/**
	 * Written from the executor's callbacks; the tests read it only after AppTest.waitFor sees two
	 * entries.
	 */
	private final List<Object> seen = new ArrayList<Object>();

	private ProgressExecutor<String> executor(Activity activity, final Exception failure) {
		return new ProgressExecutor<String>(activity) {
			@Override
			public String execute() throws Exception {
				// Records "main" or "background" so that the tests can assert that execute ran off
				// the main looper.
				seen.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "background");
				if (failure != null) {
					throw failure;
				}
				return "done";
			}

			@Override
			public void doResult(String result) {
				seen.add(result + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere"));
			}

			@Override
			public void doException(Exception e) {
				seen.add(e);
				// Keeps the superclass handling, since the second test expects the toast that
				// follows from it.
				super.doException(e);
			}
		};
	}

	@Test
	public void theResultReachesDoResultOnTheMainThreadAndTheProgressCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		executor(activity, null).start();
		// The dialog that start put up; the cast fails if the latest dialog is not a
		// ProgressDialog.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		AppTest.waitFor(() -> seen.size() == 2);
		assertEquals("[background, done on main]", seen.toString());
		assertFalse(progress.isShowing());
	}

	@Test
	public void anExceptionReachesDoExceptionInsteadOfDoResult() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Exception failure = new Exception("down");
		executor(activity, failure).start();
		AppTest.waitFor(() -> seen.size() == 2);
		assertSame(failure, seen.get(1));
		assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAContextItRunsWithoutProgress() {
		executor(null, null).start();
		AppTest.waitFor(() -> seen.size() == 2);
		assertEquals("[background, done on main]", seen.toString());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
