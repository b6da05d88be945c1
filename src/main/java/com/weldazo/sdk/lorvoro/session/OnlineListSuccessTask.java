/*
 * Runnable posted after an online list was parsed. It passes the list to each listener's
 * onGetOnlineList with success true. It does not recheck account or token, because
 * OnlineListCallback checked them before posting.
 */
package com.weldazo.sdk.lorvoro.session;

import java.util.List;

class OnlineListSuccessTask implements Runnable {
    final OnlineListCallback owner;
	private final String account;
	private final String token;
	/**
	 * This is the same instance stored in the client's typeTwoList, so a listener that modifies it
	 * changes that field's contents too.
	 */
	private final List onlineList;

	OnlineListSuccessTask(OnlineListCallback c, String account,
			String token, List list) {
        owner = c;
		
		this.account = account;
		this.token = token;
		this.onlineList = list;
	}

	@Override
	public void run() {
            synchronized (owner.owner.listeners) {
                for (FriendCallback callback : owner.owner.listeners) {
                    try {
                        callback.onGetOnlineList(account, token, true,
                                onlineList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
	}
}
