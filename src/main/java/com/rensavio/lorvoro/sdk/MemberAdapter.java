/*
 * Shows the activity's candidates list, of user ids, as cells with a name, a head and a checkbox.
 * The activity's selectedFriends set is the only selection state. getView reads it to check each
 * box, onClick toggles it, and the send button follows whether the set is empty.
 */
package com.rensavio.lorvoro.sdk;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * Grid of the friends that can be invited; tapping one selects or unselects it, and the send
 * button is enabled while at least one is selected.
 */
class MemberAdapter extends BaseAdapter implements View.OnClickListener {
	final RoomInviteActivity activity;

	MemberAdapter(RoomInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Reads the activity's list each time it is called, so any change to candidates shows
		// after notifyDataSetChanged.
		return activity.candidates.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.candidates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity.getContext()).inflate(R.layout.lorvoro_item_room_member, null);
			// The listener is set only when a view is inflated. Recycled views keep it, and the
			// tag set below tells which user a tap belongs to.
			view.setOnClickListener(this);
		}
		Long userId = (Long) getItem(position);
		// An unknown user shows the id as the name and no head picture.
		UserInfo info = LorvoroClient.getInstance().getUserInfo(userId.longValue());
		((TextView) view.findViewById(R.id.lorvoroMemberName)).setText(info == null ? userId.toString()
				: info.getUserName());
		Bitmap head = info == null ? null : LorvoroClient.getInstance().loadBitmap(info.getHeadValue(),
				activity.handler, false);
		((ImageView) view.findViewById(R.id.lorvoroMemberHead)).setImageBitmap(head);
		((CheckBox) view.findViewById(R.id.memberSelect)).setChecked(activity.selectedFriends.contains(userId));
		view.setTag(userId);
		return view;
	}

	@Override
	public void onClick(View v) {
		Long userId = (Long) v.getTag();
		// This works as a toggle: remove returns false when the id was absent, and then it is
		// added.
		if (!activity.selectedFriends.remove(userId)) {
			activity.selectedFriends.add(userId);
		}
		((CheckBox) v.findViewById(R.id.memberSelect)).setChecked(activity.selectedFriends.contains(userId));
		// Example: selecting one friend enables send, and unselecting it disables send again.
		activity.sendInviteButton.setEnabled(!activity.selectedFriends.isEmpty());
	}
}
