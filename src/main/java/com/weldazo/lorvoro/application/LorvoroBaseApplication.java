package com.weldazo.lorvoro.application;

import android.app.Application;

import com.weldazo.sdk.lorvoro.session.LorvoroSDKService;

/**
 * Base of the host's Application; names the service that runs the login.
 */
public class LorvoroBaseApplication extends Application {

	/**
	 * Static, so it can be asked without an Application instance.
	 */
	public static Class getServiceClass() {
		return LorvoroSDKService.class;
	}
}
