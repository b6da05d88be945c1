/*
 * Reacts to the outcome of a delete-friend request for one friend on the LorvoroClient it was
 * built with. setVersion is the success path: it drops the friend from the client's user list,
 * erases both chat-history entries, reloads user infos and tells every listener. setCategory only
 * tells listeners the delete failed. Both run listeners on the calling thread while holding the
 * client's listeners lock.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.lorvoro.chat.ChatHistoryDb;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.request.DeleteFriendRequest;
import com.weldazo.sdk.lorvoro.login.LoginConfig;

class FriendDeleteCallback extends DeleteFriendRequest {
    final LorvoroClient owner;
    private final long friendId;
	private final String friendAccount;
	private final String friendNick;

    FriendDeleteCallback(LorvoroClient sessionClient, long msgSn,
            long userId, String account, String nick) {
        super(msgSn);
        owner = sessionClient;
		
		this.friendId = userId;
		this.friendAccount = account;
		this.friendNick = nick;
	}

	@Override
	public void setVersion(int v) {
		super.setVersion(v);
		synchronized (owner.listeners) {
                        // The userInfos lock nests inside the listeners lock, so any code taking
                        // both in the opposite order risks deadlock.
                        synchronized (owner.userInfos) {
                                // Removal relies on UserInfo equality matching a fresh instance
                                // that carries only the friend id.
                                owner.userInfos.remove(new UserInfo(this.friendId));
                        }
			ChatHistoryDb.getInstance().deleteNearChat(LoginConfig.sessionId,
					this.friendId);
			ChatHistoryDb.getInstance().deleteChat(LoginConfig.sessionId,
					this.friendId);
			LorvoroClient.getInstance().loadUserInfos(true);
			for (FriendCallback callback : owner.listeners) {
				// Each listener gets its own try, so one that throws does not stop the others.
				try {
					callback.onDelFriend(this.friendAccount, this.friendNick,
							true, this.friendId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setCategory(int c) {
		super.setCategory(c);
		synchronized (owner.listeners) {
			for (FriendCallback callback : owner.listeners) {
				try {
					callback.onDelFriend(this.friendAccount, this.friendNick,
							false, this.friendId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
