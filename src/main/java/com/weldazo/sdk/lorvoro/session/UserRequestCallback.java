/*
 * Profile request bound to one LorvoroClient and an account/token pair: setting its category posts
 * a SelfInfoFailTask, and setting its version posts a SelfInfoSuccessTask, each onto the client's
 * main-thread handler.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.lorvoro.request.UserRequest;

class UserRequestCallback extends UserRequest {
	final LorvoroClient owner;
	private final String account;
	private final String token;

	UserRequestCallback(LorvoroClient owner, String account, String token) {
		super();
		this.owner = owner;
		this.account = account;
		this.token = token;
	}

	@Override
	public void setCategory(int flag) {
		super.setCategory(flag);
		owner.handler.post(new SelfInfoFailTask(this, account, token));
	}

	@Override
	public void setVersion(int version) {
		super.setVersion(version);
		owner.handler.post(new SelfInfoSuccessTask(this, account, token));
	}
}
