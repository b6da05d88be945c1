package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
	public void forbiddenUserIsLoggedOutAsForbidden() throws Exception {
		TestHost.startServer().forbid("test-appcarol");
		TestHost.initSdk("carol");
		LorvoroClient.getInstance().addLoginListener(this);
		LorvoroClient.getInstance().keepAlive();
		TestHost.runServices();
		LorvoroClient.getInstance().keepAlive();
		TestHost.runServices();
		assertTrue(TestHost.waitUntil(has("logout FORBBIDEN"), 10000));
		assertEquals(1, events.size());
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
