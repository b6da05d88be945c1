/*
 * Success notice for a self-info request made through a UserRequestCallback. While account and
 * token still match the client's regId and loginUserId, it copies the request's user into the
 * client's userProfile and reports it to every listener with success true.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

class SelfInfoSuccessTask implements Runnable {
    final UserRequestCallback owner;
	
	private final String account;
	private final String token;

	SelfInfoSuccessTask(UserRequestCallback sessionOwner, String account, String token) {
        owner = sessionOwner;
		
		this.account = account;
		this.token = token;
	}

	@Override
	public void run() {
		if (TextUtils.equals(account, owner.owner.regId)
				&& TextUtils.equals(token, owner.owner.loginUserId)) {
			synchronized (owner.owner.userProfile) {
				// The stored profile is what listeners receive next, read from the field rather
				// than from getUser again.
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
