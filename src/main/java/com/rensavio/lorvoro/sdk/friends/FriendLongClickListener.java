package com.rensavio.lorvoro.sdk.friends;

import android.view.View;
import android.widget.AdapterView;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * A long press puts the friends grid into delete selection mode.
 */
class FriendLongClickListener implements AdapterView.OnItemLongClickListener {
    final StrangerTab owner;

    FriendLongClickListener(StrangerTab strangerTab) {
        owner = strangerTab;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false, leaving the long press unhandled, if there is no adapter yet or selection
        // mode is already on.
        if (owner.adapter == null || owner.adapter.isSelectionMode()) {
            return false;
        }

        owner.adapter.setSelectionMode(true);
        // The cursor is reloaded so every cell is rebound with its delete button.
        owner.postCursorRefresh(owner.cursor = LorvoroClient.getInstance().getFriendCursor());
        return true;
    }
}
