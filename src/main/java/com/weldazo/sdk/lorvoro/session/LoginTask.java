package com.weldazo.sdk.lorvoro.session;

import com.weldazo.sdk.lorvoro.login.LoginManager;
import com.weldazo.sdk.lorvoro.util.Logger;

/**
 * 登陆任务
 * 
 */
class LoginTask implements Runnable {
	private final String userId;
	private final String password;
	final LorvoroSDKService service;

	LoginTask(LorvoroSDKService service, String userId, String password) {
		this.service = service;
		this.userId = userId;
		this.password = password;
	}

	@Override
	public void run() {
		// 登陆中
		synchronized (service.lock) {
			service.loggingIn = true;
			try {
				service.lock.notify();
			} catch (Exception ignored) {
			}
		}
		// A failed login is swallowed so loggingIn is always cleared afterward.
		try {
			Logger.debug("", "login id " + userId);
			LoginManager.getInstance().login(userId, password,
					"Android.LorvoroSDK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		//登陆完毕
		synchronized (service.lock) {
			service.loggingIn = false;
			try {
				service.lock.notify();
			} catch (Exception ignored) {
			}
		}
	}
}
