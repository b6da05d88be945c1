/*
 * Completion hook for a self-profile user request. It posts SelfProfileSuccessNotifier on
 * setVersion and SelfProfileFailNotifier on setCategory to the client's handler. Those notifiers
 * do the account and token check on the handler's thread.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.lorvoro.request.UserRequest;

class SelfProfileCallback extends UserRequest {
    final LorvoroClient owner;
	private final String account;
	private final String token;

	SelfProfileCallback(LorvoroClient sessionClient, String account, String token) {
        owner = sessionClient;
		
		this.account = account;
		this.token = token;
	}

	@Override
	public void setVersion(int v) {
		super.setVersion(v);
		owner.handler
				.post(new SelfProfileSuccessNotifier(this, account, token));
	}

	@Override
	public void setCategory(int c) {
		super.setCategory(c);
		owner.handler.post(new SelfProfileFailNotifier(this, account,
				token));
	}
}
