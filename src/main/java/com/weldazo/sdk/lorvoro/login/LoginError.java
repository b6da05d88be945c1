/*
 * Causes given to LoginListener for failures and some logouts; other logouts pass null.
 */
package com.weldazo.sdk.lorvoro.login;

/**
 * 登录错误.
 */
public enum LoginError {
	TIMEOUT, VERIFY_FAILED, FORCE_LOGOUT, NETWORK_DISCONNECT, FORBBIDEN
}
