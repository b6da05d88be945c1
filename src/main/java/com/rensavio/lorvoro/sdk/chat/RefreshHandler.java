/*
 * Handler that, for any message whatever its what code, requeries the adapter's cursor and redraws
 * the list.
 */
package com.rensavio.lorvoro.sdk.chat;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final SingleChatAdapter adapter;

	RefreshHandler(SingleChatAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		adapter.getCursor().requery();
		adapter.notifyDataSetChanged();
	}
}
