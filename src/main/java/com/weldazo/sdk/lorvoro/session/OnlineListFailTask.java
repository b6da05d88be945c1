/*
 * Runnable posted to the client's handler when an online-list request fails. When run, it tells
 * every listener the fetch failed, with a null list. It does so only if account and token still
 * match the client's regId and loginUserId at that moment, so a change between posting and running
 * silences it.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

class OnlineListFailTask implements Runnable {
    final OnlineListCallback owner;

	private final String account;
	private final String token;

	OnlineListFailTask(OnlineListCallback callback, String account,
			String token) {
        owner = callback;
		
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
						callback.onGetOnlineList(account, token, false,
								null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
