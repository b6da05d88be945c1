package com.weldazo.sdk.lorvoro.session;

import android.content.Intent;

/**
 * 未读项任务
 * 
 */
class UnreadBroadcastTask implements Runnable {
	final SingleSessionManager owner;

	UnreadBroadcastTask(SingleSessionManager singleSessionManager) {
		this.owner = singleSessionManager;
	}

	@Override
	public void run() {
		// Requires init to have set context; otherwise owner.context is null.
		int strangerUnreadCount = owner.getStrangerUnreadCount();
		int friendUnreadCount = owner.getFriendUnreadCount();
		// 组成广播的上下文
		String actionName = owner.context.getPackageName()
				+ ".lorvoro.notify.unreadchange";
		Intent intent = new Intent(actionName);
		intent.putExtra("extra_friend_unread_count",
				friendUnreadCount);
		intent.putExtra("extra_stranger_unread_count",
				strangerUnreadCount);
		// 发送广播
		owner.context.sendBroadcast(intent);
	}

}
