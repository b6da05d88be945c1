package com.rensavio.lorvoro.sdk.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldazo.sdk.lorvoro.session.VoiceMessage;
import com.weldazo.sdk.lorvoro.session.VoiceQueue;

/**
 * Click handler for a voice message: tapping the message VoiceQueue is currently playing stops
 * playback, and any other message stops everything, is queued and becomes the highlighted row.
 */
class ToggleClickListener implements OnClickListener {
	private final VoiceMessage item;
	final SingleChatAdapter adapter;

	ToggleClickListener(SingleChatAdapter adapter,VoiceMessage item) {
		this.adapter=adapter;
		this.item = item;
	}

	public void onClick(View view) {
		try {

			// Stopping the current message returns early, so no refresh is sent.
			if (item.equals(VoiceQueue.getInstance().getCurrentMessage())) {
				VoiceQueue.getInstance().stopAll();
				return;
			} else {
				VoiceQueue.getInstance().stopAll();
				VoiceQueue.getInstance().enqueue(item);
				adapter.highlightId = item.getLocalId();
				VoiceQueue.getInstance().stopAll();
				VoiceQueue.getInstance().enqueue(item);
			}

		} catch (Exception e) {
			// If queuing throws, the highlight is cleared before the refresh.
			adapter.highlightId = -1l;
		}
		adapter.handler.sendEmptyMessage(0);
	}
}
