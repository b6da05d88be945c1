package com.weldazo.sdk.lorvoro.startup;

import android.content.Context;

import com.weldazo.sdk.lorvoro.crash.CrashReportManager;

/**
 * Last step of the client's one-time setup: starts what nothing else starts, the crash reports.
 */
public class StartupHelper {
	private final Context context;

	private StartupHelper(Context context) {
		this.context = context;
	}

	/**
	 * Each call returns a new instance; no instance is shared.
	 */
	public static StartupHelper getInstance(Context context) {
		return new StartupHelper(context);
	}

	public void start() {
		CrashReportManager.getInstance(context).checkEnabled();
	}
}
