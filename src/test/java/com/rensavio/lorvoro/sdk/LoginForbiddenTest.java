/*
 * Checks that a login the server forbids ends in one onLogout callback with FORBBIDEN and, with no
 * SDK page on screen, one connection-error broadcast to the host carrying status 104, and that the
 * client is left logged out.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class LoginForbiddenTest {
	private final List events = new Vector();

	@Test
	public void forbiddenUserIsLoggedOutAndTheHostGetsStatus104() throws Exception {
		// The server must know the forbidden account before carol logs in; the test expects her
		// login to use the id "test-appcarol".
		TestHost.startServer().forbid("test-appcarol");
		TestHost.initSdk("carol");
		LorvoroClient.getInstance().addLoginListener((LoginListener) ChatPeer.recorder(events, LoginListener.class));
		TestHost.app().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// An intent without the extra is recorded as status 0, so a missing extra fails
				// the 104 check instead of passing it.
				events.add("status " + intent.getIntExtra("extra_error", 0));
			}
		}, new IntentFilter(TestHost.app().getPackageName() + ".lorvoro.notify.recorder_connection_error"));
		LorvoroClient.getInstance().keepAlive();
		TestHost.runServices();
		assertTrue(TestHost.waitUntil(ChatPeer.called(events, "onLogout FORBBIDEN"), 10000));
		// With no page shown, the host is told by the status broadcast 104.
		assertTrue(TestHost.waitUntil(ChatPeer.called(events, "status 104"), 10000));
		// Exactly the two expected entries: a repeated logout, a second broadcast or any other
		// recorded login callback would make the count larger.
		assertEquals(2, events.size());
		assertFalse(LorvoroClient.getInstance().isLoggedIn());
	}
}
