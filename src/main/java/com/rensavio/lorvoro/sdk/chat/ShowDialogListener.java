package com.rensavio.lorvoro.sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens a DialogTaskA for the user without dismissing any earlier shared popup.
 */
class ShowDialogListener implements OnClickListener {
	private final long userId;
	final SingleChatAdapter adapter;

	ShowDialogListener(SingleChatAdapter adapter,long userId) {
		this.adapter=adapter;
		this.userId = userId;
	}

	public void onClick(View v) {
		adapter.sharedPopup = new DialogTaskA(this, adapter.lorvoroApp
				.getHostActivity(), adapter.lorvoroApp, userId, false);
		adapter.sharedPopup.show();
	}
}
