package com.rensavio.lorvoro.sdk.friends;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * The friend cells with each friend's unread count, over 99 shown as "99+".
 */
class FriendListTabAdapter extends UserGridAdapter {

	FriendListTabAdapter(FriendListTab tab) {
		super(tab);
	}

	@Override
	public View getView(int pos, View cachedView, ViewGroup viewGroup) {
		View rowView = super.getView(pos, cachedView, viewGroup);
		int unread = LorvoroClient.getInstance().countUnreadFromFriend(getItemAt(pos).getUserId());
		TextView badge = (TextView) rowView.findViewById(R.id.friendUnreadTip1);
		badge.setText(unread > 99 ? "99+" : String.valueOf(unread));
		badge.setVisibility(unread == 0 ? View.GONE : View.VISIBLE);
		return rowView;
	}
}
