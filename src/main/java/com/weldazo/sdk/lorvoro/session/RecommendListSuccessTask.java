/*
 * Runnable posted once a recommended list has been parsed. It hands the list to each listener's
 * onGetRecommandList with success true. It skips any account or token recheck, since
 * RecommendListCallback made it before posting.
 */
package com.weldazo.sdk.lorvoro.session;

import java.util.List;

class RecommendListSuccessTask implements Runnable {
    final RecommendListCallback owner;
	private final String account;
	private final String token;
	/**
	 * This is the same instance the client holds as typeOneList, so a listener that edits it
	 * changes that field's contents as well.
	 */
	private final List recommandList;

	RecommendListSuccessTask(RecommendListCallback c, String account,
			String token, List list) {
        owner = c;
		
		this.account = account;
		this.token = token;
		this.recommandList = list;
	}

	@Override
	public void run() {
            synchronized (owner.owner.listeners) {
                for (FriendCallback callback : owner.owner.listeners) {
                    try {
                        callback.onGetRecommandList(account, token, true,
                                recommandList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
	}
}
