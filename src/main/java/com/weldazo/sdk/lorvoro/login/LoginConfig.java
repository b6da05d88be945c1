/*
 * Process-wide settings and session values shared by the login classes; LoginManager overwrites
 * the server URL, user host and port, session id and server time from server replies.
 */
package com.weldazo.sdk.lorvoro.login;

import android.content.Context;

public class LoginConfig {

	public static String serverUrl = "http://203.0.113.88:8080/AppPortlet/";
	public static String loginHost = "login.service.example";
	public static int loginPort = 8888;
	public static String userHost = "";
	public static int userPort = 8888;
	public static long sessionId;
	public static String userName;
	public static String password;
	public static String deviceId;
	public static Context appContext;
	public static long serverTime;

}
