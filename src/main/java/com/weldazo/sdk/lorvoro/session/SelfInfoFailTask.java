package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

/**
 * Reports self info failure to listeners while the same account and token are still current.
 */
class SelfInfoFailTask implements Runnable {
    final SessionOwner owner;
	private final String account;
	private final String token;

	SelfInfoFailTask(SessionOwner sessionOwner, String account, String token) {
        owner = sessionOwner;
		
		this.account = account;
		this.token = token;
	}

	@Override
	public void run() {
		if (TextUtils.equals(account, owner.client.currentAccount)
				&& TextUtils.equals(token, owner.client.currentToken)) {
			synchronized (owner.client.listeners) {
				for (FriendCallback callback : owner.client.listeners) {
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
