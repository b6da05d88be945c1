package com.weldazo.sdk.lorvoro.util;

import android.content.Context;
import android.content.Intent;

import com.weldazo.sdk.lorvoro.session.LorvoroSDKService;

public class ServiceUtils {

	/** Starts the login service again with a login request. */
	public static void reconnect(Context context) {
		Intent intent = new Intent(context, LorvoroSDKService.serviceClass);
		intent.setAction(LorvoroSDKService.ACTION_LOGIN);
		// If the service is already running, startService hands it the intent instead of creating
		// another instance.
		context.startService(intent);
	}
}
