/*
 * Runnable posted to the client's handler when a recommended-list request fails. When run, it
 * reports failure with a null list to every listener through onGetRecommandList. It does so only
 * if account and token still match the client's regId and loginUserId at that moment.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

class RecommendListFailTask implements Runnable {
    final RecommendListCallback owner;

	private final String account;
	private final String token;

	RecommendListFailTask(RecommendListCallback callback, String account,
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
						callback.onGetRecommandList(account, token, false,
								null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
