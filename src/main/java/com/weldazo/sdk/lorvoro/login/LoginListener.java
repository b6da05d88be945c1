/*
 * Callbacks LoginHandler makes on the main thread for each registered listener, in registration
 * order.
 */
package com.weldazo.sdk.lorvoro.login;

/**
 * 登录监听器
 */
public interface LoginListener {

	public void onLoginSuccess();

	public void onLoginFailed(LoginError errorCode);

	public void onLogout(LoginError errorCode);

	public void onLoginCanceled();

}
