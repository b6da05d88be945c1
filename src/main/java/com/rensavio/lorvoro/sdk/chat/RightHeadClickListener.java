package com.rensavio.lorvoro.sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens a RightHeadCardDialog for the user without dismissing any earlier shared popup.
 */
class RightHeadClickListener implements OnClickListener {
	private final long userId;
	final SingleChatAdapter adapter;

	RightHeadClickListener(SingleChatAdapter adapter,long userId) {
		this.adapter=adapter;
		this.userId = userId;
	}

	public void onClick(View v) {
		adapter.sharedPopup = new RightHeadCardDialog(this, adapter.lorvoroApp
				.getHostActivity(), adapter.lorvoroApp, userId, false);
		adapter.sharedPopup.show();
	}
}
