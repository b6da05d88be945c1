package com.rensavio.lorvoro.sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

class LeftHeadClickListener implements OnClickListener {
	private final long userId;
	final SingleChatAdapter adapter;

	LeftHeadClickListener(SingleChatAdapter adapter, long userId) {
		this.adapter=adapter;
		this.userId = userId;
	}

	public void onClick(View v) {
		// Any open shared popup is dismissed first, so only one is shown at a time.
		if (adapter.sharedPopup != null) {
			adapter.sharedPopup.dismiss();
		}
		adapter.sharedPopup = new LeftHeadCardDialog(this, adapter.lorvoroApp.getHostActivity(), adapter.lorvoroApp, userId,
				adapter.showAvatars);
		adapter.sharedPopup.show();
	}

}
