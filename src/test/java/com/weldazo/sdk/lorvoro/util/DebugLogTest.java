package com.weldazo.sdk.lorvoro.util;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Environment;

import com.rensavio.lorvoro.sdk.LorvoroSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/** A dbg.cfg whose first byte is 0 turns the debug log on; without it only errors are logged. */
@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

	private int lines(String tag) {
		return ShadowLog.getLogsForTag(tag).size();
	}

	@Test
	public void debugFileTurnsTheLogOn() throws Exception {
		Logger.debug("t", "hidden");
		Logger.error("t", "shown");
		assertEquals(1, lines("t"));

		File dir = new File(Environment.getExternalStorageDirectory(), "LorvoRo/Lorvoro");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "dbg.cfg"));
		// The file must exist before init(), because the debug log turns on only after init runs.
		out.write(0);
		out.close();
		Bundle bundle = new Bundle();
		bundle.putString("LORVORO_APPLICATION_REGID", "test-app");
		LorvoroSDK.getInstance().init(RuntimeEnvironment.getApplication(), bundle);
		Logger.debug("t", "now shown");
		// The two lines are the earlier error and "now shown"; "hidden" stays unlogged.
		assertEquals(2, lines("t"));
	}
}
