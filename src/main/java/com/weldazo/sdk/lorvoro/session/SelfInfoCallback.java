/*
 * Completion hook for a self-info user request. setVersion posts SelfInfoSuccessNotifier and
 * setCategory posts SelfInfoFailNotifier to the client's handler, so listeners hear the outcome on
 * that handler's thread. The account and token check happens only when those notifiers run.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.lorvoro.request.UserRequest;

/**
 * Same flow as SelfProfileCallback, for loadSelfInfo, posting its own notifier tasks.
 */
class SelfInfoCallback extends UserRequest {
    final LorvoroClient owner;
	private final String account;
	private final String token;

	SelfInfoCallback(LorvoroClient sessionClient, String account, String token) {
        owner = sessionClient;
		
		this.account = account;
		this.token = token;
	}

	@Override
	public void setVersion(int v) {
		super.setVersion(v);
		owner.handler
				.post(new SelfInfoSuccessNotifier(this, account, token));
	}

	@Override
	public void setCategory(int c) {
		super.setCategory(c);
		owner.handler.post(new SelfInfoFailNotifier(this, account,
				token));
	}
}
