package com.rensavio.lorvoro.sdk.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row's child views so recycled rows skip findViewById.
 */
class FriendViewHolder2{
	final FriendAdapter3 adapter;

	TextView userName;
	ImageView icon;
	View deleteButton;

	FriendViewHolder2(FriendAdapter3 friendAdapter3){
		this.adapter = friendAdapter3;
	}

}
