package com.rensavio.lorvoro.sdk.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one friend cell; it is stored as the view tag in newView and read back in
 * bindView.
 */
class FriendCursorViewHolder {
    ImageView icon;
    TextView name;
    View deleteButton;
    TextView unreadBadge;
    final FriendCursorAdapter owner;


    FriendCursorViewHolder(FriendCursorAdapter friendCursorAdapter) {
        owner = friendCursorAdapter;
    }
}
