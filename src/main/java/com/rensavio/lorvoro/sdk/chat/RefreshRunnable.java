/*
 * Runnable that clears the highlighted row by setting highlightId to -1, then requeries and
 * redraws the adapter.
 */
package com.rensavio.lorvoro.sdk.chat;

class RefreshRunnable implements Runnable {
	final SingleChatAdapter adapter;

	RefreshRunnable(SingleChatAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void run() {
		adapter.highlightId = -1l;
		adapter.getCursor().requery();
		adapter.notifyDataSetChanged();
	}
}
