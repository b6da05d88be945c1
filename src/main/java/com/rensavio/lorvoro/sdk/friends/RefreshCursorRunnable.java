package com.rensavio.lorvoro.sdk.friends;

import android.database.Cursor;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * Swaps in a new friend cursor on the UI thread and refreshes the chat list and the grid.
 */
class RefreshCursorRunnable implements Runnable {
    final StrangerTab owner;
    private final Cursor cursor;

    RefreshCursorRunnable(StrangerTab strangerTab, Cursor cursor) {
        owner = strangerTab;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        // Before the adapter exists the cursor is not used, only closed.
        if (owner.adapter != null) {
            if (cursor != null) {
                // changeCursor closes the previous cursor; a null cursor keeps the current one.
                owner.adapter.changeCursor(cursor);
            }
            owner.friendListTab.updateFriends(LorvoroClient.getInstance().loadUserInfos(false));
            owner.adapter.notifyDataSetChanged();
        } else if (cursor != null) {
            cursor.close();
        }
    }
}
