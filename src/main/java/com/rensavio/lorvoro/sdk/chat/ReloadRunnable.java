/*
 * Runnable that requeries the adapter's cursor and redraws the list, leaving highlightId
 * unchanged.
 */
package com.rensavio.lorvoro.sdk.chat;

class ReloadRunnable implements Runnable {
	final SingleChatAdapter adapter;

	ReloadRunnable(SingleChatAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void run() {
		adapter.getCursor().requery();
		adapter.notifyDataSetChanged();
	}
}
