/*
 * Failure notice for a self-info request made through a UserRequestCallback, whose owner field
 * leads to the client. When run, it reports false with a null user to every listener, only while
 * account and token match regId and loginUserId.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

class SelfInfoFailTask implements Runnable {
    final UserRequestCallback owner;
	private final String account;
	private final String token;

	SelfInfoFailTask(UserRequestCallback sessionOwner, String account, String token) {
        owner = sessionOwner;
		
		this.account = account;
		this.token = token;
	}

	@Override
	public void run() {
		if (TextUtils.equals(account, owner.owner.regId)
				&& TextUtils.equals(token, owner.owner.loginUserId)) {
			synchronized (owner.owner.listeners) {
				for (FriendCallback callback : owner.owner.listeners) {
					try {
						callback.onGetSelfInfo(account, token, false, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
