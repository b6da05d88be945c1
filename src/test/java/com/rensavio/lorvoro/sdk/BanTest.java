/*
 * Robolectric test of the ban flow: the test server is set to forbid a login before the SDK
 * starts, the SDK's page is built inside LorvoroActivity, and the test waits for the alert dialog
 * and checks its message. Pressing the dialog's positive button must then make the host activity
 * finish.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weldazo.lorvoro.application.LorvoroActivity;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** A banned user with the SDK's pages shown gets the ban dialog; closing it closes the pages. */
@RunWith(RobolectricTestRunner.class)
public class BanTest {

	@Test
	public void forbiddenLoginShowsTheBanDialogAndItsDismissClosesThePages() throws Exception {
		// Set up before initSdk and the login, so the first login reply the client gets is the
		// forbidden one.
		TestHost.startServer().forbid("test-appgus");
		TestHost.initSdk("gus");
		Intent intent = LorvoroSDK.getInstance().onStartLorvoro(TestHost.app(), new Bundle());
		// Retargets the intent returned by onStartLorvoro at LorvoroActivity, so Robolectric
		// builds that activity with the SDK's extras.
		intent.setClass(TestHost.app(), LorvoroActivity.class);
		final LorvoroActivity host = Robolectric.buildActivity(LorvoroActivity.class, intent).setup().get();
		LorvoroClient.getInstance().keepAlive();
		TestHost.runServices();
		// waitUntil polls the condition for up to 10000 ms, because the dialog appears only after
		// the login reply arrives on another thread.
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}, 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您已经被管理员禁止登录！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing is checked by polling as well, since the close follows the click
		// asynchronously.
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return host.isFinishing();
			}
		}, 10000));
	}
}
