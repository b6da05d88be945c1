/*
 * Click handler that leaves this chat for a room: it starts RoomChatActivity with the room's
 * number as the id and its text as the name, finishes the current screen and closes the single
 * session.
 */
package com.rensavio.lorvoro.sdk.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.rensavio.lorvoro.sdk.RoomChatActivity;
import com.weldazo.sdk.lorvoro.session.PairedMessage;
import com.weldazo.sdk.lorvoro.session.SingleSessionManager;

class EnterRoomListener implements OnClickListener {
	private final PairedMessage room;
	final SingleChatAdapter adapter;
	private final Context context;

	EnterRoomListener(SingleChatAdapter adapter,Context context, PairedMessage room) {
	    this.adapter=adapter;
		this.context = context;
		this.room = room;
	}

	public void onClick(View view) {
		Intent intent = new Intent(context, RoomChatActivity.class);
		intent.putExtra("extra_roomID", room.getNumber());
		intent.putExtra("extra_roomName", room.getText());
		adapter.lorvoroApp.startActivity(intent);
		adapter.lorvoroApp.finish();
		// The single-chat session is closed only after the room screen is started and this one is
		// finished.
		SingleSessionManager.getInstance().close();
	}

}
