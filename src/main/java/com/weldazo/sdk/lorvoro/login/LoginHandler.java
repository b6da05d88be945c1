package com.weldazo.sdk.lorvoro.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper and fans each result code out to a snapshot of the listeners.
 */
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
			// Copy taken so a listener may add or remove listeners during its callback.
			Object[] list = manager.listeners.toArray();
			switch (message.what) {
			case 1024:

				for (Object aList : list) {
					listener = ((LoginListener) aList);
					listener.onLoginSuccess();
				}
				break;

			case 1030:

				for (Object aList1 : list) {
					listener = ((LoginListener) aList1);
					// obj may be null here and in onLogout; null means a normal logout.
					listener.onLoginFailed((LoginError) message.obj);
				}
				break;

			case 1026:

				for (Object aList2 : list) {
					listener = ((LoginListener) aList2);
					listener.onLogout((LoginError) message.obj);
				}
				break;

			case 1025:

				for (Object aList3 : list) {
					listener = ((LoginListener) aList3);
					listener.onLoginCanceled();
				}
				break;

			}

		}

	}
}
