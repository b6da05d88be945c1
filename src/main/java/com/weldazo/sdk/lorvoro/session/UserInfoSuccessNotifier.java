/*
 * Passes a fetched profile to every registered FriendCallback with success set to true. It runs on
 * the thread of the handler it was posted to. The callback collection stays locked during the
 * loop, and an exception from one listener is printed without stopping the others.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.lorvoro.model.UserInfo;

import java.util.Iterator;

class UserInfoSuccessNotifier implements Runnable {
    private final String account;
    final UserInfoTask task;
    private final UserInfo info;
    private final long userId;
    private final String userType;

    UserInfoSuccessNotifier(UserInfoTask task, String account, String userType, long userId, UserInfo userInfo) {
        this.task = task;
        this.account = account;
        this.userType = userType;
        this.userId = userId;
        this.info = userInfo;
    }

    public void run() {
        synchronized (LorvoroClient.getInstance().getFriendCallbacks()) {
            Iterator iterator = LorvoroClient.getInstance().getFriendCallbacks().iterator();
            while (iterator.hasNext()) {
                FriendCallback l = (FriendCallback) iterator.next();
                try {
                    l.onGetFriendInfo(this.account, this.userType, true, this.account, this.userId, this.info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
