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

/** How pages are stacked in the host Activity: launch modes, back and finish. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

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
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.isFinishing());
	}
}
