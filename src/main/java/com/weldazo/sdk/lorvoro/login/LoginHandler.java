/*
 * Turns LoginManager's numbered messages into LoginListener callbacks on the handler's looper,
 * which LoginManager sets to the main thread; message.obj carries the LoginError for failures and
 * logouts, possibly null.
 */
package com.weldazo.sdk.lorvoro.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoginHandler extends Handler {

	final LoginManager manager;

	LoginHandler(LoginManager manager_, Looper looper) {
		super(looper);
		manager = manager_;
	}

	@Override
	public void handleMessage(Message message) {

		super.handleMessage(message);

		if (manager.listeners != null) {

			LoginListener listener;
			// Copies the listeners first so a callback may add or remove listeners without
			// disturbing this loop; unknown what values are ignored.
			Object[] list = manager.listeners.toArray();
			switch (message.what) {
			case 1024:

				for (Object each : list) {
					listener = ((LoginListener) each);
					listener.onLoginSuccess();
				}
				break;

			case 1030:

				for (Object each : list) {
					listener = ((LoginListener) each);
					listener.onLoginFailed((LoginError) message.obj);
				}
				break;

			case 1026:

				for (Object each : list) {
					listener = ((LoginListener) each);
					listener.onLogout((LoginError) message.obj);
				}
				break;

			case 1025:

				for (Object each : list) {
					listener = ((LoginListener) each);
					listener.onLoginCanceled();
				}
				break;

			}

		}

	}
}
