/*
 * Checks that a login to a port with no listener reports onLoginFailed, that the service retries
 * by itself each time the main looper's clock moves 15 s on, and that a retry aimed at the test
 * server succeeds and leaves the client logged in.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.ChatPeer;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class LoginFailureTest {
	/**
	 * A Vector, whose methods are synchronized: the recorder appends callback names here while
	 * waitUntil polls the list and the test clears it.
	 */
	private final List events = new Vector();

	@Test
	public void unreachableServerFailsAndTheServiceRetriesLater() throws Exception {
		TestHost.initSdk("bob");
		LorvoroClient.getInstance().addLoginListener((LoginListener) ChatPeer.recorder(events, LoginListener.class));
		// Port 0 binds a free port, and closing it at once leaves a number nothing listens on, so
		// the login connection is refused.
		ServerSocket closed = new ServerSocket(0);
		LoginConfig.loginPort = closed.getLocalPort();
		closed.close();
		LorvoroClient.getInstance().keepAlive();
		TestHost.runServices();
		assertTrue(TestHost.waitUntil(ChatPeer.called(events, "onLoginFailed"), 10000));
		assertFalse(LorvoroClient.getInstance().isLoggedIn());
		// The retry 15 s later fails as well, and is reported again.
		events.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		TestHost.runServices();
		assertTrue(TestHost.waitUntil(ChatPeer.called(events, "onLoginFailed"), 10000));

		// Set before the next 15 s step, so the third attempt is the first one that can connect.
		LoginConfig.loginPort = TestHost.server.loginPort();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		TestHost.runServices();
		assertTrue(TestHost.waitUntil(ChatPeer.called(events, "onLoginSuccess"), 10000));
		assertTrue(LorvoroClient.getInstance().isLoggedIn());
	}
}
