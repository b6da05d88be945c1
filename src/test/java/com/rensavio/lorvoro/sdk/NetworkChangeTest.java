/*
 * Checks that a connectivity-change broadcast sent while logged in makes the SDK log in again with
 * one more onLoginSuccess, and that no failure or retry follows within the service's 15 s retry
 * window.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {
	private final List events = new Vector();

	@Test
	public void aNetworkChangeWhileLoggedInLogsInAgainAndStaysLoggedIn() throws Exception {
		TestHost.initSdk("carol");
		LorvoroClient.getInstance().addLoginListener((LoginListener) ChatPeer.recorder(events, LoginListener.class));
		TestHost.login();
		// The first login's success can reach the listener after isLoggedIn holds; it is cleared.
		assertTrue(TestHost.waitUntil(ChatPeer.called(events, "onLoginSuccess"), 10000));
		// Cleared so only callbacks caused by the broadcast are counted below.
		events.clear();
		TestHost.app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		// Five seconds of looper time let any delayed handling of the broadcast run before the
		// services are run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		TestHost.runServices();
		assertTrue(TestHost.waitUntil(ChatPeer.called(events, "onLoginSuccess"), 10000));

		// A failure would arrive at once and bring the service's retry within 15 s.
		ChatPeer.pause(2000);
		// Twenty seconds of looper time pass the 15 s retry delay, so a pending retry would fire
		// here and add callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		TestHost.runServices();
		ChatPeer.pause(2000);
		assertTrue(LorvoroClient.getInstance().isLoggedIn());
		// Exactly the one success from the re-login; any onLoginFailed or further login would show
		// in this list.
		assertEquals("[onLoginSuccess]", events.toString());
	}
}
