/*
 * Tells every registered FriendCallback that a friend-info request failed, passing false and a
 * null profile. It holds the callback collection's lock for the whole loop and catches each
 * listener's exception, so the remaining listeners are still called.
 */
package com.weldazo.sdk.lorvoro.session;

import java.util.Iterator;

class UserInfoFailureNotifier implements Runnable {
    private final String account;
    final UserInfoTask task;
    private final long userId;
    private final String userType;

    UserInfoFailureNotifier(UserInfoTask task, String account, String userType, long userId) {
        this.task = task;
        this.account = account;
        this.userType = userType;
        this.userId = userId;
    }

    public void run() {
        synchronized (LorvoroClient.getInstance().getFriendCallbacks()) {
            Iterator iterator = LorvoroClient.getInstance().getFriendCallbacks().iterator();
            while (iterator.hasNext()) {
                FriendCallback l = (FriendCallback) iterator.next();
                try {
                    l.onGetFriendInfo(this.account, this.userType, false, this.account, this.userId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
