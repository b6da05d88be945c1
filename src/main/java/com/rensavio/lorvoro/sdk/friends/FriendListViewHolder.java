package com.rensavio.lorvoro.sdk.friends;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the name and icon views of one search result cell, stored as the view tag.
 */
class FriendListViewHolder {
    ImageView icon;
    TextView name;
    final FriendListAdapter owner;


    FriendListViewHolder(FriendListAdapter friendListAdapter) {
        owner = friendListAdapter;
    }
}
