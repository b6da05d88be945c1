package com.rensavio.lorvoro.sdk.friends;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * Loads the friend cursor and attaches a new adapter to the grid; StrangerTab posts it with a delay.
 */
class InitAdapterRunnable implements Runnable {
    final StrangerTab owner;

    InitAdapterRunnable(StrangerTab strangerTab) {
        owner = strangerTab;
    }

    @Override
    public void run() {
        // The cursor must be set first because the adapter constructor reads owner.cursor.
        owner.cursor = LorvoroClient.getInstance().getFriendCursor();

        owner.gridView.setAdapter(owner.adapter = new FriendCursorAdapter(owner));
    }
}
