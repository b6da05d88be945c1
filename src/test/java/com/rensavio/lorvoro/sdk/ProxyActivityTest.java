package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.LorvoroActivity;
import com.weldazo.lorvoro.application.ProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** How pages are stacked in the host Activity: launch modes, back and finish. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

	static final List<String> events = new ArrayList<String>();

	/** A web page that notes when it is paused, resumed and destroyed. */
	public static class TracedPage extends WebViewActivity {
		public void onPause() {
			events.add(getIntent().getStringExtra("title") + " pause");
		}

		public void onResume() {
			events.add(getIntent().getStringExtra("title") + " resume");
		}

		public void onDestroy() {
			events.add(getIntent().getStringExtra("title") + " destroy");
		}
	}

	private Intent web(LorvoroActivity host, String title, int mode) {
		Intent intent = new Intent(host, WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra(ProxyActivity.LUNCH_MODE, mode);
		return intent;
	}

	private String title(LorvoroActivity host) {
		TextView view = (TextView) host.findViewById(R.id.chatwith_name);
		return view == null ? null : view.getText().toString();
	}

	@Test
	public void pagesStackByLaunchModeAndBackShowsThePageBelow() throws Exception {
		TestHost.initSdk("zoe");
		Intent intent = LorvoroSDK.getInstance().onStartLorvoro(TestHost.app(), new Bundle());
		intent.setClass(TestHost.app(), LorvoroActivity.class);
		LorvoroActivity host = Robolectric.buildActivity(LorvoroActivity.class, intent).setup().get();
		ProxyActivity proxy = ProxyActivity.getInstance();
		assertNotNull(host.findViewById(R.id.lorvoroMainPager));

		proxy.startActivity(web(host, "a", ProxyActivity.ACTIVITY_LUNCH_MODE_STANDERS));
		proxy.startActivity(web(host, "b", ProxyActivity.ACTIVITY_LUNCH_MODE_STANDERS));
		assertEquals("b", title(host));
		// Single top reuses the page on top; back shows the page below.
		proxy.startActivity(web(host, "c", ProxyActivity.ACTIVITY_LUNCH_MODE_SINGLE_TOP));
		assertEquals("b", title(host));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("a", title(host));

		// Single task (the default) goes back to the main page, dropping the pages above it; back
		// on the last page finishes the host.
		proxy.startActivity(new Intent(host, MainActivity.class));
		assertNull(host.findViewById(R.id.chatwith_name));
		assertNotNull(host.findViewById(R.id.lorvoroMainPager));
		assertTrue(!host.isFinishing());

		// Single task goes back to the lowest page of its class: the top one is paused before the
		// pages above are destroyed, and the kept one is shown and resumed.
		for (String title : new String[] { "d", "e", "f" }) {
			proxy.startActivity(web(host, title, ProxyActivity.ACTIVITY_LUNCH_MODE_STANDERS).setClass(host, TracedPage.class));
		}
		events.clear();
		proxy.startActivity(web(host, "g", ProxyActivity.ACTIVITY_LUNCH_MODE_SINGLE_TASK).setClass(host, TracedPage.class));
		assertEquals("d", title(host));
		assertEquals(Arrays.asList("f pause", "e destroy", "f destroy", "d resume"), events);

		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.isFinishing());
	}
}
