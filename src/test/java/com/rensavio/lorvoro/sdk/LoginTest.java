/*
 * Logs alice in through the local test server and checks that the SDK's server url points at it,
 * that a positive session id is assigned, and that the repeating heartbeat alarm, once fired,
 * delivers one heartbeat for that id.
 */
package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void initAndLoginReachesTheGatewayAndKeepsItAlive() throws Exception {
		TestHost.initSdk("alice");
		TestHost.login();
		assertTrue(LoginConfig.serverUrl.startsWith("http://127.0.0.1:" + TestHost.server.httpPort()));
		final long uid = LorvoroClient.getInstance().getSessionId();
		assertTrue(uid > 0);

		// The heartbeat alarm repeats every minute; firing it sends a heartbeat to the gateway.
		AlarmManager alarms = (AlarmManager) TestHost.app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(60000, alarm.getIntervalMs());
		// Sending the alarm's PendingIntent by hand runs what the alarm would run, without waiting
		// a minute of clock time.
		alarm.operation.send();
		assertTrue(TestHost.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polled until the server counts exactly one heartbeat for this session id; a
				// count that is already past 1 when polled is not accepted.
				return TestHost.server.heartbeats(uid) == 1;
			}
		}, 10000));
	}
}
