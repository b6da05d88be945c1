/*
 * Reports the result of an add-friend request to a LorvoroClient. On success it adds the friend id
 * to the client's userInfos and calls onAddFriend with true on every registered FriendCallback; on
 * error it calls onAddFriend with false. Both paths clear fetchingUser, then act only if account
 * and groupId still equal the client's regId and loginUserId.
 */
package com.weldazo.sdk.lorvoro.session;

import android.text.TextUtils;

import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.request.AddFriendRequest;

import java.util.Vector;

class AddFriendCallback extends AddFriendRequest {

	final LorvoroClient session;

	private final String account;

	private final String groupId;

	private final long friendId;
	
	/**
	 * The first friendId goes to AddFriendRequest; friendId1 is the id that is stored, added and
	 * reported.
	 */
	AddFriendCallback(final LorvoroClient session, long friendId, String account, String groupId, long friendId1) {
		super(friendId);
		this.session = session;
		this.account = account;
		this.groupId = groupId;
		this.friendId = friendId1;
	}

	/**
	 * 添加好友时，成功的回调
	 */
	@Override
	public void setVersion(int status) {
		super.setVersion(status);
		// This is cleared before the id check, so a result for an older login still resets it.
		session.fetchingUser = false;
		if (TextUtils.equals(this.account, session.regId)
				&& TextUtils.equals(this.groupId, session.loginUserId)) {
			synchronized (session.listeners) {
				synchronized (session.userInfos) {
					// Locks are taken listeners first, then userInfos. An id that isFriend already
					// reports is not added again.
					if (!session.isFriend(friendId)) {
						session.userInfos.add(new UserInfo(friendId));
					}
				}
				for (FriendCallback listener : (Vector<FriendCallback>) session.listeners) {
					try {
						listener.onAddFriend(account, groupId, true,
								friendId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 添加好友时，错误时的回调
	 */
	@Override
	public void setCategory(int status) {
		super.setCategory(status);
		session.fetchingUser = false;
		if (TextUtils.equals(this.account, session.regId)
				&& TextUtils.equals(this.groupId, session.loginUserId)) {
			synchronized (session.listeners) {
				for (FriendCallback listener : (Vector<FriendCallback>) session.listeners) {
					try {
						listener.onAddFriend(account, groupId, false,
								friendId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
