package com.rensavio.lorvoro.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.LorvoroSDKService;
import com.weldazo.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Does what a host app and Android do around the SDK in the tests: starts the stand-in server,
 * inits the SDK pointed at it, runs the services the SDK starts, and waits on the main looper.
 */
public class TestHost {
	/**
	 * Shared by every test in the JVM: the first startServer call sets it, and later calls and
	 * ChatPeer read the same instance.
	 */
	public static StandInServer server;

	public static StandInServer startServer() throws Exception {
		// Only the first call starts a server. Later calls return that one, so ports read earlier
		// stay valid.
		if (server == null) {
			// The ports are never assumed. Callers always read them back through loginPort and
			// httpPort.
			server = StandInServer.start(0, 0, 0);
		}
		return server;
	}

	/** The host's base-info class that initSdk hands to LorvoroSDK.init, if a test sets one. */
	public static Class baseInfoClass;

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** LorvoroSDK.init as a host calls it, then the login settings pointing at the stand-in. */
	public static void initSdk(String userId) throws Exception {
		// Crash reports end the process on an uncaught exception; the tests leave them off.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("acra.enable", false).commit();
		Bundle bundle = new Bundle();
		bundle.putString("LORVORO_APPLICATION_REGID", "test-app");
		bundle.putString("LORVORO_APPLICATION_LOGIN_USERID", userId);
		bundle.putSerializable("extra_baseinfo_class", baseInfoClass);
		LorvoroSDK.getInstance().init(app(), bundle);
		// Set after init and before runServices, so these values are in force when the SDK's
		// service work first runs.
		LoginConfig.loginHost = "127.0.0.1";
		LoginConfig.loginPort = startServer().loginPort();
		// Until the login reply names it, the HTTP base points at the stand-in too.
		LoginConfig.serverUrl = "http://127.0.0.1:" + server.httpPort() + "/AppPortlet/";
		// Without this, the service starts that init requested stay queued in the shadow
		// application and never run.
		runServices();
	}

	/**
	 * One instance for every intent, created from the first one and kept across calls.
	 */
	private static LorvoroSDKService service;

	/** Runs the service start commands the SDK sent on the one service instance, as Android would. */
	public static void runServices() {
		Intent intent;
		// Polls until the queue is empty, so services started by a command in this loop run too.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (service == null) {
				// Later intents reuse this instance, as Android hands further starts to a service
				// that is already running.
				service = Robolectric.buildService(LorvoroSDKService.class, intent).create().get();
			}
			service.onStartCommand(intent, 0, 1);
		}
	}

	/** Logs in the way the pages do: keepAlive starts the login service when not logged in. */
	public static void login() throws Exception {
		// keepAlive only queues the service start. The login runs inside runServices.
		LorvoroClient.getInstance().keepAlive();
		runServices();
		assertTrue("logged in", waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return LorvoroClient.getInstance().isLoggedIn();
			}
		}, 10000));
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean waitUntil(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// The looper runs before each check, so the condition is checked at least once even
			// with millis 0, and once more after the deadline passes.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// The sleep gives network threads time to deliver between looper runs.
			Thread.sleep(10);
		}
	}
}
