/*
 * Handles the reply to an online-user list request for one account and token. A successful reply
 * is parsed from its JSON userList into UserInfo objects, stored as the client's typeTwoList and
 * posted to the handler in an OnlineListSuccessTask. Parsing fails fast to listeners with false.
 * setCategory posts an OnlineListFailTask without checking account or token, and that task does
 * the check when it runs.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.request.UserListRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class OnlineListCallback extends UserListRequest {
    final LorvoroClient owner;
	
	private final String account;
	private final String token;

	OnlineListCallback(LorvoroClient sessionClient, String account,
			String token) {
        owner = sessionClient;
		
		this.account = account;
		this.token = token;
	}

	@Override
	public void setVersion(int v) {
		super.setVersion(v);
		// The reply is used only if account and token still match the client's regId and
		// loginUserId.
		if (TextUtils.equals(account, owner.regId)
				&& TextUtils.equals(token, owner.loginUserId)) {
			try {
				List<UserInfo> userList = new ArrayList<UserInfo>();
				JSONObject root = new JSONObject(getResponse());
				JSONArray jsonList = root.getJSONArray("userList");
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject profile = (JSONObject) jsonList.get(i);
					UserInfo user = new UserInfo(profile, getUrl());
					UserInfoCache.getInstance().getUserInfo(account, token,
							user.getUserId());
					userList.add(user);
				}

				synchronized (owner.listeners) {
					// The same list is passed to the success task, so typeTwoList and what
					// listeners receive are one object.
					owner.typeTwoList = userList;
				}
				owner.handler.post(new OnlineListSuccessTask(this,
						account, token, userList));
			} catch (Exception e) {
				if (TextUtils.equals(account, owner.regId)
						&& TextUtils.equals(token, owner.loginUserId)) {
					synchronized (owner.listeners) {
						for (FriendCallback callback : owner.listeners) {
							try {
								callback.onGetOnlineList(account, token,
										false, null);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void setCategory(int c) {
		super.setCategory(c);
		owner.handler.post(new OnlineListFailTask(this, account, token));
	}
}
