package com.rensavio.lorvoro.sdk.friends;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rensavio.lorvoro.sdk.FriendChatActivity;
import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.util.List;

/**
 * Friends tab of the main page: the friend list with each friend's unread count; a tap opens the
 * chat with the friend, a long press offers to delete the friend.
 */
public class FriendListTab extends OnlineTab implements AdapterView.OnItemLongClickListener,
		DialogInterface.OnClickListener {
	private long deleting = -1;

	@Override
	public View createView(Context context) {
		View view = super.createView(context);
		if (!(adapter instanceof FriendListTabAdapter)) {
			gridView.setAdapter(adapter = new FriendListTabAdapter(this));
			gridView.setOnItemLongClickListener(this);
		}
		return view;
	}

	/** Rebinds the cells when the page shows again, as the unread counts may have changed meanwhile. */
	@Override
	public void activate() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refresh() {
		updateFriends(LorvoroClient.getInstance().loadUserInfos(false));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, FriendChatActivity.class);
		intent.putExtra("extra_friendID", ((UserInfo) friends.get(position)).getUserId());
		hostActivity.startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		deleting = ((UserInfo) friends.get(position)).getUserId();
		new AlertDialog.Builder(hostActivity.getHostActivity())
				.setMessage(hostActivity.getLorvoroString(R.string.lorvoro_alert_del_friend))
				.setPositiveButton(hostActivity.getLorvoroString(R.string.lorvoro_alert_del), this)
				.setNegativeButton(hostActivity.getLorvoroString(R.string.lorvoro_alert_cancel), null).show();
		return true;
	}

	/** Deletes the friend asked about, off the main thread; onDelFriend tells the outcome. */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		final long userId = deleting;
		LorvoroClient.getInstance().getWorkerHandler().post(new Runnable() {
			public void run() {
				LorvoroClient.getInstance().deleteFriend(userId);
			}
		});
	}

	@Override
	public void onGetFriendList(String msgid, String appid, boolean isSuccess, List users) {
		if (isSuccess) {
			updateFriends(users);
		}
	}

	@Override
	public void onAddFriend(String msgid, String appid, boolean isSuccess, long userId) {
		refresh();
	}

	@Override
	public void onDelFriend(String msgid, String appid, final boolean isSuccess, long userId) {
		refresh();
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, hostActivity.getLorvoroString(isSuccess ? R.string.lorvoro_toast_delfriend_success
						: R.string.lorvoro_toast_delfriend_failed), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onGetOnlineList(String msgid, String appid, boolean success, List users) {
	}
}
