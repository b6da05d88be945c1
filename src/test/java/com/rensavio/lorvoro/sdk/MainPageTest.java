package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.LorvoroActivity;
import com.weldazo.lorvoro.application.ProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@Test
	public void startActivityShowsTheMainPage() throws Exception {
		TestHost.initSdk("amy");
		TestHost.login();
		Bundle extras = new Bundle();
		extras.putBoolean(LorvoroSDK.EXTRA_SHOW_SEARCH_FRIEND, true);
		Intent intent = LorvoroSDK.getInstance().onStartLorvoro(TestHost.app(), extras);
		intent.setClass(TestHost.app(), LorvoroActivity.class);
		final ActivityController<LorvoroActivity> host = Robolectric.buildActivity(LorvoroActivity.class, intent).setup();
		TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		}, 500);
		assertTrue(ProxyActivity.getInstance().isVisible());
		TextView roomTab = (TextView) host.get().findViewById(R.id.lorvoroRoomTab);
		assertEquals("聊天室", roomTab.getText().toString());
		assertEquals(View.VISIBLE, host.get().findViewById(R.id.lorvoroSearchTab).getVisibility());
	}
}
