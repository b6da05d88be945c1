/*
 * Click handler that cancels a voice message: it sets the duration to -1, clears the voice file,
 * then asks the adapter's handler to refresh the list.
 */
package com.rensavio.lorvoro.sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;

import java.io.File;

class CancelClickListener implements OnClickListener {
	private final VoiceMessage item;
	final SingleChatAdapter adapter;

	CancelClickListener(SingleChatAdapter adapter,VoiceMessage item) {
		this.adapter=adapter;
		this.item = item;
	}

	public void onClick(View view) {

		// In room mode the in-memory message is changed directly; otherwise LorvoroClient makes
		// the same two updates by local id.
		if (adapter.isRoomMode) {
			item.setDuration(-1);
			item.setVoiceFile((File) null);
		} else {
			LorvoroClient.getInstance().updateDuration(item.getLocalId(), -1);
			LorvoroClient.getInstance().updateVoiceFile(item.getLocalId(), null);
		}

		adapter.handler.sendEmptyMessage(0);
	}

}
