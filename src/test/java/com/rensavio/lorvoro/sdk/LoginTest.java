package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void initAndLoginReachesTheGateway() throws Exception {
		TestHost.initSdk("alice");
		TestHost.login();
		assertTrue(LoginConfig.serverUrl.startsWith("http://127.0.0.1:" + TestHost.server.httpPort()));
		assertTrue(LoginConfig.sessionId > 0);
		assertEquals(LoginConfig.sessionId, LorvoroClient.getInstance().getSessionId());
	}
}
