/*
 * Holds one grid tile's name, icon and delete views and is stored as the tile's tag, so recycled
 * tiles skip findViewById.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class UserGridViewHolder{
	final UserGridAdapter adapter;

	TextView userName;
	ImageView icon;
	View deleteButton;

	UserGridViewHolder(UserGridAdapter userGridAdapter){
		this.adapter = userGridAdapter;
	}

}
