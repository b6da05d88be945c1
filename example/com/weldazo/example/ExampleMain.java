package com.weldazo.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk.TestHost;
import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.LorvoroActivity;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Runs the example under Robolectric, the Android host here: starts the stand-in server, the host
 * app and its screen, which opens the SDK; a touch on the page logs in as on a device, and a room
 * is created from the room grid. Prints the texts the main page shows and saves a picture of it as
 * target/example-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleMain {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer server = TestHost.startServer();
		// ExampleApplication.onCreate reads these properties, so they must be set here, before
		// Robolectric creates the application for the test.
		System.setProperty("standin.login.port", String.valueOf(server.loginPort()));
		System.setProperty("standin.http.port", String.valueOf(server.httpPort()));
	}

	@Test
	public void run() throws Exception {
		LorvoroActivity page = openSdk();
		// Pages start the login on resumes and touches.
		for (int i = 0; i < 3 && !LorvoroClient.getInstance().isLoggedIn(); i++) {
			// Up to three taps, each followed by up to 3000 ms of polling that also runs services;
			// if every try fails, the test goes on and prints false.
			touch(page);
			TestHost.waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					TestHost.runServices();
					return LorvoroClient.getInstance().isLoggedIn();
				}
			}, 3000);
		}
		System.out.println("logged in: " + LorvoroClient.getInstance().isLoggedIn());
		// A room created from the grid's first cell opens; back on the main page the grid lists it.
		((AdapterView) page.findViewById(R.id.lorvoroGridTab)).performItemClick(null, 0, 0);
		((EditText) page.findViewById(R.id.lorvoroRoomName)).setText("example room");
		page.findViewById(R.id.lorvoroCreatRoom).performClick();
		// Fixed 2000 ms waits rather than polling, so a slower room reply is not waited for.
		ChatPeer.pause(2000);
		page.findViewById(R.id.lorvoroBtnBack).performClick();
		ChatPeer.pause(2000);
		View root = page.getWindow().getDecorView();
		printTexts(root);
		save(root, "target/example-main.png");
	}

	private LorvoroActivity openSdk() {
		ExampleHostActivity host = Robolectric.buildActivity(ExampleHostActivity.class).setup().get();
		// The intent the host screen started carries the extras onStartLorvoro built, and
		// Robolectric returns null if nothing was started.
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(LorvoroActivity.class, intent).setup().get();
	}

	private void touch(LorvoroActivity page) throws Exception {
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and the point (240, 600), so the page sees a single tap.
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 600, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 240, 600, 0));
		// Idling the main looper for 2 s runs the work the tap posted, including work delayed by
		// up to 2 s.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	private void printTexts(View view) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("page shows: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void save(View root, String path) throws Exception {
		// Measured and laid out at exactly 480x800 to match the bitmap, so the picture does not
		// depend on the emulated screen size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream fails if target does
		// not exist there.
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + path);
	}
}
