/*
 * Carries one friend-info request for UserInfoCache and reports the outcome. setVersion stores the
 * fetched profile in the cache and the database, releases the pending key and posts
 * UserInfoSuccessNotifier to the client's main handler. setCategory only releases the key and
 * posts UserInfoFailureNotifier. After either path, getUserInfo can issue a new request for the
 * key.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.lorvoro.chat.ChatHistoryDb;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.request.GetFriendRequest;

import org.apache.http.message.BasicNameValuePair;

class UserInfoTask extends GetFriendRequest {
    private final String account;
    private final BasicNameValuePair cacheKey;
    final UserInfoCache owner;
    private final long userId;
    private final String userType;

    UserInfoTask(
            UserInfoCache owner,
            long id,
            String account,
            long userId,
            String userType,
            BasicNameValuePair cacheKey) {
        super(id);
        this.owner = owner;
        this.account = account;
        this.userId = userId;
        this.userType = userType;
        this.cacheKey = cacheKey;
    }

    public void setVersion(int version) {
        super.setVersion(version);

        UserInfo userInfo = getFriend();
        synchronized (this.owner) {
            // Rebuilds the key from account, userId and type. It equals cacheKey when getUserInfo
            // built the task, because account holds the className there.
            this.owner.cache.put(this.owner.buildKey(this.account, this.userId, this.userType), userInfo);
        }
        // 21 is kept whenever converting getAge throws.
        int age = 21;
        try {
            age = Integer.valueOf(userInfo.getAge());
        } catch (Exception ignore) {
        }
        ChatHistoryDb.getInstance().saveUserInfo(this.account, this.userId, userInfo.getUserName(), age,
                userInfo.getSex(),
                userInfo.getHeadType(), userInfo.getHeadValue(), userInfo.getExtendsInfo());
        // The key is released only after the cache and the database are written, so a lookup made
        // in between does not start a duplicate request.
        synchronized (this.owner.pendingKeys) {
            this.owner.pendingKeys.remove(this.cacheKey);
        }
        LorvoroClient.getInstance().getMainHandler().post(new UserInfoSuccessNotifier(this, this.account, this.userType, this.userId, userInfo));
    }

    public void setCategory(int category) {
        super.setCategory(category);
        synchronized (this.owner.pendingKeys) {
            this.owner.pendingKeys.remove(this.cacheKey);
        }
        LorvoroClient.getInstance().getMainHandler().post(new UserInfoFailureNotifier(this, this.account, this.userType, this.userId));
    }
}
