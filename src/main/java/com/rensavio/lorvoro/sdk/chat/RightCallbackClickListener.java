package com.rensavio.lorvoro.sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens a RightCallbackCardDialog for the user, replacing the shared popup reference.
 */
class RightCallbackClickListener implements OnClickListener {
	private final long userId;
	final SingleChatAdapter adapter;

	RightCallbackClickListener(SingleChatAdapter adapter,long userId) {
		this.adapter=adapter;
		this.userId = userId;
	}

	public void onClick(View v) {
		adapter.sharedPopup = new RightCallbackCardDialog(this, adapter.lorvoroApp
				.getHostActivity(), adapter.lorvoroApp, userId, false);
		adapter.sharedPopup.show();
	}
}
