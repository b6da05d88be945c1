package com.weldazo.example;

import android.os.Bundle;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.weldazo.lorvoro.application.LorvoroBaseApplication;
import com.weldazo.sdk.lorvoro.login.LoginConfig;

/**
 * The example host: inits the SDK with its app key, its user and its profile class, and points the
 * login at the stand-in server on this machine (ports from the system properties
 * "standin.login.port" and "standin.http.port"; the HTTP base is replaced by the login reply's).
 */
public class ExampleApplication extends LorvoroBaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		Bundle bundle = new Bundle();
		bundle.putString("LORVORO_APPLICATION_REGID", "example-app");
		bundle.putString("LORVORO_APPLICATION_LOGIN_USERID", System.getProperty("example.user", "amy"));
		bundle.putSerializable("extra_baseinfo_class", ExampleProfile.class);
		LorvoroSDK.getInstance().init(this, bundle);
		// The ports fall back to 9301 and 9303 when the properties are unset, so startServer must
		// set them before this application is created.
		LoginConfig.loginHost = "127.0.0.1";
		LoginConfig.loginPort = Integer.getInteger("standin.login.port", 9301).intValue();
		LoginConfig.serverUrl = "http://127.0.0.1:" + Integer.getInteger("standin.http.port", 9303) + "/AppPortlet/";
	}
}
