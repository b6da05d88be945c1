package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginForbiddenTest implements LoginListener {
	private final List events = new ArrayList();

	@Test
	public void forbiddenUserIsLoggedOutAndTheHostGetsStatus104() throws Exception {
		TestHost.startServer().forbid("test-appcarol");
		TestHost.initSdk("carol");
		LorvoroClient.getInstance().addLoginListener(this);
		TestHost.app().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				events.add("status " + intent.getIntExtra("extra_error", 0));
			}
		}, new IntentFilter(TestHost.app().getPackageName() + ".lorvoro.notify.recorder_connection_error"));
		LorvoroClient.getInstance().keepAlive();
		TestHost.runServices();
		LorvoroClient.getInstance().keepAlive();
		TestHost.runServices();
		assertTrue(TestHost.waitUntil(has("logout FORBBIDEN"), 10000));
		// With no page shown, the host is told by the status broadcast 104.
		assertTrue(TestHost.waitUntil(has("status 104"), 10000));
		assertEquals(2, events.size());
		assertFalse(LorvoroClient.getInstance().isLoggedIn());
	}

	private Callable<Boolean> has(final String event) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return events.contains(event);
			}
		};
	}

	public void onLoginSuccess() {
		events.add("success");
	}

	public void onLoginFailed(LoginError error) {
		events.add("failed");
	}

	public void onLogout(LoginError error) {
		events.add("logout " + error);
	}

	public void onLoginCanceled() {
		events.add("canceled");
	}
}
