/*
 * Sets up the server and proxy properties itself rather than through AppTest's hooks, and uses
 * AppTest's static helpers to follow the start intent and to wait for background loads. The
 * finally block stops the server whether or not the run reaches the screenshot.
 */
package com.zaldevel.shimengren_android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldevel.shimengren_android.huodong.entity.Huodong;
import com.zaldevel.view.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.server.StubServer;

/**
 * Starts the app (README): the stand-in server with stubs/data/sample.json, then InitializeActivity
 * under Robolectric, followed into MainActivity. Prints what the main screen shows and saves it as
 * target/main-screen.png. Run with: mvn test -Dtest=AppMain
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppMain {

	@Test
	public void run() throws Exception {
		String data = new String(Files.readAllBytes(Paths.get("stubs/data/sample.json")), StandardCharsets.UTF_8);
		// Port 0 lets the server take any free port, and getPort() reports the one it got.
		StubServer server = new StubServer(0, data, null);
		// Plain HTTP requests through Java's URL stack honour these properties, so the app's calls
		// reach this server on loopback.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			InitializeActivity init = Robolectric.buildActivity(InitializeActivity.class).setup().get();
			Intent intent = AppTest.nextStarted(init);
			MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
			final ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_hd)).getRefreshableView();
			AppTest.waitFor(() -> list.getCount() > 0);
			// One more idle lets pending layout passes finish before the printing and drawing.
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("title: " + ((TextView) main.findViewById(R.id.tv_main_titlename)).getText()
					+ "  city: " + ((TextView) main.findViewById(R.id.button_main_city_name)).getText());
			for (int i = 0; i < list.getCount(); i++) {
				Huodong hd = (Huodong) list.getItemAtPosition(i);
				System.out.println("  " + hd.getACT_NAME() + " | " + hd.getDESTINATION_NAME() + " | " + hd.getVIEWS());
			}
			View root = main.getWindow().getDecorView();
			// The decor view must already be laid out, since a width or height of 0 makes
			// createBitmap throw. NATIVE graphics mode makes draw() produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/main-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
