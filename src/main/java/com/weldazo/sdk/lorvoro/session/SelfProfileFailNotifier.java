/*
 * Runnable posted by SelfProfileCallback on failure. It reports through onGetSelfInfo, with false
 * and a null user, to every listener. It does so only if account and token still equal the
 * client's regId and loginUserId when it runs.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

class SelfProfileFailNotifier implements Runnable {
    final SelfProfileCallback owner;
	
	private final String account;
	private final String token;

	SelfProfileFailNotifier(SelfProfileCallback callback, String account,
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
						callback.onGetSelfInfo(account, token, false, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
