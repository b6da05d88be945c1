package com.rensavio.lorvoro.sdk.friends;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.rensavio.lorvoro.sdk.FriendChatActivity;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * A click leaves selection mode, or otherwise opens a single chat with the tapped friend.
 */
class FriendClickListener implements AdapterView.OnItemClickListener {
    final StrangerTab owner;

    FriendClickListener(StrangerTab strangerTab) {
        owner = strangerTab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This assumes the adapter exists; a click before InitAdapterRunnable has run would throw.
        if (owner.adapter.isSelectionMode()) {
            owner.adapter.setSelectionMode(false);
            owner.postCursorRefresh(owner.cursor = LorvoroClient.getInstance().getFriendCursor());
            return;
        }

        // The refresh is only posted, so getItem below still reads the adapter's current cursor.
        owner.postCursorRefresh(owner.cursor = LorvoroClient.getInstance().getFriendCursor());
        Cursor item = (Cursor) owner.adapter.getItem(position);
        Intent intent = new Intent(view.getContext(), FriendChatActivity.class);
        // Column 0 of the friend cursor holds the friend id.
        intent.putExtra("extra_friendID", item.getLong(0));
        owner.host.startActivity(intent);
    }
}
