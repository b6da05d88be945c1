/*
 * Handles the reply to a friend-list profile request made for one account and token. On success it
 * parses the JSON userList into UserInfo objects, points the client's userInfos at that list and
 * posts FriendListSuccessTask to the client's handler. A parse failure notifies listeners directly
 * with false, and setCategory posts FriendListFailTask. Both paths act only while account and
 * token still equal the client's regId and loginUserId.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.request.GetProfileRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListCallback extends GetProfileRequest {
    final LorvoroClient owner;
	
	private final String account;
	private final String token;

	FriendListCallback(LorvoroClient sessionClient, String account,
			String token) {
        owner = sessionClient;
		
		this.account = account;
		this.token = token;
	}

	@Override
	public void setVersion(int v) {
		super.setVersion(v);
		// A reply that arrives after regId or loginUserId has changed is dropped.
		if (TextUtils.equals(account, owner.regId)
				&& TextUtils.equals(token, owner.loginUserId)) {
			try {
				List<UserInfo> userList = new ArrayList<UserInfo>();
				JSONObject root = new JSONObject(getResponse());
				JSONArray jsonList = root.getJSONArray("userList");
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject profile = (JSONObject) jsonList.get(i);
					// UserInfoCache is asked about each parsed id; its return value is not kept
					// here.
					UserInfo user = new UserInfo(profile, getUrl());
					UserInfoCache.getInstance().getUserInfo(account, token,
							user.getUserId());
					userList.add(user);
				}

				synchronized (owner.listeners) {
					// The same list instance goes to the success task. An empty userList gives an
					// empty list and still counts as success.
					owner.userInfos = userList;
				}
				owner.handler.post(new FriendListSuccessTask(this,
						account, token, userList));
			} catch (Exception e) {
				synchronized (owner.listeners) {
					for (FriendCallback callback : owner.listeners) {
						try {
							callback.onGetFriendList(account, token, false,
									null);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void setCategory(int c) {
		super.setCategory(c);
		if (TextUtils.equals(account, owner.regId)
				&& TextUtils.equals(token, owner.loginUserId)) {
			owner.handler.post(new FriendListFailTask(this, account, token));
		}
	}
}
