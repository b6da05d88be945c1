/*
 * Handles the reply to a recommended-user list request for one account and token. A successful
 * reply is parsed from its JSON userList into UserInfo objects, stored as the client's typeOneList
 * and posted to the handler as a RecommendListSuccessTask. A parse failure notifies listeners with
 * false. setCategory posts a RecommendListFailTask unconditionally, leaving the account and token
 * check to that task's run.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.request.UserListRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendListCallback extends UserListRequest {
    final LorvoroClient owner;
	
	private final String account;
	private final String token;

	RecommendListCallback(LorvoroClient sessionClient, String account,
			String token) {
        owner = sessionClient;
		
		this.account = account;
		this.token = token;
	}

	@Override
	public void setVersion(int v) {
		super.setVersion(v);
		// The reply is ignored unless account and token still equal the client's regId and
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
					// typeOneList and the list given to listeners are the same object. An empty
					// userList still counts as success.
					owner.typeOneList = userList;
				}
				owner.handler.post(new RecommendListSuccessTask(this,
						account, token, userList));
			} catch (Exception e) {
				if (TextUtils.equals(account, owner.regId)
						&& TextUtils.equals(token, owner.loginUserId)) {
					synchronized (owner.listeners) {
						for (FriendCallback callback : owner.listeners) {
							try {
								callback.onGetRecommandList(account, token,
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
		owner.handler.post(new RecommendListFailTask(this, account, token));
	}
}
