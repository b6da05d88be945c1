/*
 * View references for one room cell, created once per inflated cell and kept in its tag by
 * RoomAdapter for reuse.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class RoomViewHolder {

    final RoomAdapter adapter;
    ImageView icon;
    TextView name;
    LinearLayout hotArea;
    RatingBar rating;

    RoomViewHolder(RoomAdapter adapter) {
        this.adapter = adapter;
    }
}
