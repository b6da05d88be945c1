/*
 * View references for one friend cell, kept in the cell's tag by FriendAdapter so recycled cells
 * skip findViewById.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FriendViewHolder {

    final FriendAdapter adapter;
    ImageView icon;
    TextView name;
    View deleteButton;

    FriendViewHolder(FriendAdapter adapter) {
        this.adapter = adapter;
    }
}
