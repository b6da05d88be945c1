/*
 * Checks that profile data set on the SDK reaches the test server. A profile with an 8x8 head
 * bitmap and a bound account are set before login, and the test waits until the server holds both
 * for the session's user id. A profile without a head picture then replaces it, and the stored
 * JSON is checked for nick, extend field and a birth date that BaseInfo parses back unchanged.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.weldazo.example.ExampleProfile;
import com.weldazo.lorvoro.model.BaseInfo;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The host's profile and bound account reach the server at login and after a change. */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoTest {

	@Test
	public void profileAndAccountAreUploadedAtLoginAndOnChange() throws Exception {
		TestHost.initSdk("fay");
		Bitmap head = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ExampleProfile withHead = new ExampleProfile("Fay", 1, head, new Date(), "vip");
		// The first argument is the previous profile: null here, and this profile is passed as the
		// previous one in the later call.
		LorvoroSDK.onSetBaseInfo(null, withHead);
		LorvoroSDK.bindaccount("fay@host");
		TestHost.login();
		// The session id is the user id the server's lookups are keyed by.
		final long uid = LorvoroClient.getInstance().getSessionId();
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return TestHost.server.headPicture(uid) != null && "fay@host".equals(TestHost.server.boundAccount(uid));
			}
		}, 10000));

		// Without a head picture the fields go as JSON; the pages read the birth date back from it.
		Date birth = new SimpleDateFormat("yyyy-MM-dd").parse("1994-03-17");
		LorvoroSDK.onSetBaseInfo(withHead, new ExampleProfile("Fay Lee", 1, null, birth, "vip"));
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return TestHost.server.extendsInfo(uid) != null;
			}
		}, 10000));
		JSONObject json = new JSONObject(TestHost.server.extendsInfo(uid));
		assertEquals("Fay Lee", json.getString("nickName"));
		assertEquals("vip", json.getString("extend"));
		// Date equality needs the exact instant back, here midnight of the parsed day in the
		// default zone.
		assertEquals(birth, new BaseInfo(TestHost.server.extendsInfo(uid)).getBirth());
		// The client keeps a BaseInfo of its own after the change.
		assertNotNull(LorvoroClient.getInstance().getBaseInfo());
	}
}
