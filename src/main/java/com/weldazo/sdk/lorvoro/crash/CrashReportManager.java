/*
 * Decides from shared preferences whether the crash handler is installed, and supplies crash file
 * locations. checkEnabled registers this object as a preference listener and installs CrashHandler
 * when the enable key reads true, the default. Later changes of that key either install it again
 * or restore the previous handler.
 */
package com.weldazo.sdk.lorvoro.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StorageUtil;

import java.io.File;

public final class CrashReportManager implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static CrashReportManager plainInstance = null;
	/**
	 * getDefault and getInstance keep separate instances; appContext is static, overwritten by
	 * every getInstance call, and shared by both.
	 */
	private static CrashReportManager contextInstance = null;

	private static Context appContext;

	private CrashReportManager() {
	};

	private CrashReportManager(Context context) {
		appContext = context;
	}

	public static CrashReportManager getDefault() {
		if (plainInstance == null)
			plainInstance = new CrashReportManager();
		return plainInstance;
	}

	public static CrashReportManager getInstance(Context context) {
		if (contextInstance == null)
			contextInstance = new CrashReportManager(context);
		appContext = context;
		return contextInstance;
	}

	public static File createCrashFile() {
		File crashdir = StorageUtil.getCrashDir();
		// Names use local time to the second, so two reports in the same second get the same file.
		String fileName = "crash" + (DateFormat.format("yyyy-MM-dd HH-mm-ss", System.currentTimeMillis())) + ".txt";
		return new File(crashdir, fileName);
	}

	private void startReporting() {
		Logger.debug("ACRA", "ACRA is enabled for " + appContext.getPackageName() + ",intializing...");
		CrashHandler mInstance = CrashHandler.getInstance();
		mInstance.setEmailAddresses(getReportEmails());
		mInstance.install(appContext);
	}

	/**
	 * Called by CrashHandler through getDefault before the report is written; it does nothing
	 * here.
	 */
	public void onCrashHandled(Thread thread, Throwable e) {

	}

	public String[] getReportEmails() {
		return new String[] { "reporter.one@mail.example","reporter.two@mail.example"};
	}

	public void checkEnabled() {

		SharedPreferences prefs = getPreferences();
		prefs.registerOnSharedPreferenceChangeListener(this);

		boolean enabled;

		try {
			enabled = prefs.getBoolean("acra.enable", isEnabledByDefault());
		} catch (Exception e) {
			// A stored value of another type makes getBoolean throw; reporting is then enabled.
			enabled = true;
		}
		if (enabled) {
			startReporting();
		} else {
			Logger.debug("ACRA", "ACRA is disabled for " + appContext.getPackageName() + ".");
		}

	}

	public SharedPreferences getPreferences() {
		// Needs appContext, so getInstance must have run before checkEnabled or startReporting.
		return PreferenceManager.getDefaultSharedPreferences(appContext);
	}

	public boolean isEnabledByDefault() {
		return true;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		if ("acra.enable".equals(key)) {
			Boolean enabled = true;

			try {
				enabled = sharedPreferences.getBoolean(key, isEnabledByDefault());
			} catch (Exception e) {
			}

			if (enabled) {
				startReporting();
			} else {
				CrashHandler.getInstance().restoreDefaultHandler();
			}
		}

	}

}
