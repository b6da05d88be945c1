/*
 * Starts the SDK with a registration id and checks that it installs CrashHandler as the default
 * uncaught exception handler. The handler is then called directly while a security manager turns
 * System.exit into a SecurityException that carries the status. Afterwards exactly one crash file
 * must exist, holding the exception's message.
 */
package com.weldazo.sdk.lorvoro.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.weldazo.sdk.lorvoro.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

/** With crash reports on (the default), an uncaught exception writes a report file. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void uncaughtExceptionWritesAReport() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("LORVORO_APPLICATION_REGID", "test-app");
		LorvoroSDK.getInstance().init(RuntimeEnvironment.getApplication(), bundle);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);

		// The handler ends the process after the report; here the exit is refused.
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission is what lets the finally block reset the security
			// manager to null.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// If the handler returns without exiting, the catch is skipped and only the report
			// check below still applies.
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		} catch (SecurityException e) {
			assertEquals("exit 10", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		File[] reports = StorageUtil.getCrashDir().listFiles();
		// Exactly one file must exist, so the crash directory has to start empty.
		assertEquals(1, reports.length);
		assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "utf-8").contains("boom"));
	}
}
