/*
 * Runnable posted by SelfProfileCallback on success. While account and token still match the
 * client's regId and loginUserId, it stores the request's user as the client's userProfile. It
 * then reports that profile to every listener through onGetSelfInfo with success true.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

class SelfProfileSuccessNotifier implements Runnable {
    final SelfProfileCallback owner;
	
	private final String account;
	private final String token;

	SelfProfileSuccessNotifier(SelfProfileCallback callback, String account,
			String token) {
        owner = callback;
		
		this.account = account;
		this.token = token;
	}

	@Override
	public void run() {
		if (TextUtils.equals(account, owner.owner.regId)
				&& TextUtils.equals(token, owner.owner.loginUserId)) {
			synchronized (owner.owner.userProfile) {
				// getUser is read at run time, after the request has completed.
				owner.owner.userProfile = owner.getUser();
			}
			synchronized (owner.owner.listeners) {
				for (FriendCallback callback : owner.owner.listeners) {
					try {
						callback.onGetSelfInfo(account, token, true,
								owner.owner.userProfile);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
