/*
 * Reports the outcome of an add-friend request on the adapter's screen by closing the progress
 * dialog, showing a short toast and reloading the list.
 */
package com.rensavio.lorvoro.sdk.chat;

import android.widget.Toast;

class AddFriendResultRunnable implements Runnable {
	final SingleChatAdapter adapter;
	private final long requestId;
	private final boolean success;

	AddFriendResultRunnable(SingleChatAdapter adapter,long requestId, boolean success) {
		this.adapter=adapter;
		this.requestId = requestId;
		this.success = success;
	}

	public void run() {
		// A result whose id differs from adapter.currentUserId is ignored completely, and the
		// dialog stays open.
		if (requestId == adapter.currentUserId) {
			if (adapter.progressDialog != null)
				adapter.progressDialog.dismiss();
			if (success) {
				Toast.makeText(adapter.context, "添加好友成功", 0).show();
			} else {
				Toast.makeText(adapter.context, "添加好友失败", 0).show();
			}
			adapter.getCursor().requery();
			adapter.notifyDataSetChanged();
		}
	}
}
