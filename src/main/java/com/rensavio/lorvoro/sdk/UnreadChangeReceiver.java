package com.rensavio.lorvoro.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the main page's badges from the unread broadcast.
 */
class UnreadChangeReceiver extends BroadcastReceiver {
	final MainActivity activity;

	UnreadChangeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new BadgeUpdateRunnable(activity, intent.getIntExtra("extra_friend_unread_count", 0),
				intent.getIntExtra("extra_stranger_unread_count", 0)).run();
	}
}
