package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertTrue;


import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** A shut-up notice with reason 3 logs the user out and shows the ban dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShutUpTest {

	@Test
	public void shutUpLogsOutAndShowsTheBanDialog() throws Exception {
		TestHost.initSdk("hal");
		TestHost.login();
		TestHost.server.shutUp(LorvoroClient.getInstance().getSessionId(), 3, "");
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				TestHost.runServices();
				return !LorvoroClient.getInstance().isLoggedIn();
			}
		}, 10000));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
