package com.rensavio.lorvoro.sdk.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class AddFriendConfirmListener implements OnClickListener {
	private final long userId;
	private final Context context;
	final SingleChatAdapter adapter;

	AddFriendConfirmListener(SingleChatAdapter adapter, Context context, long userId) {
		this.adapter=adapter;
		this.context = context;
		this.userId = userId;
	}

	public void onClick(View v) {
		// A new request is only started when no progress dialog is showing, which stops duplicate
		// add-friend calls.
		if (adapter.progressDialog == null || !adapter.progressDialog.isShowing()) {
			adapter.progressDialog = new ProgressDialog(context);
			// The dialog can be cancelled with back but not by touching outside it.
			adapter.progressDialog.setCancelable(true);
			adapter.progressDialog.setCanceledOnTouchOutside(false);
			adapter.progressDialog.setMessage("添加好友");
			adapter.progressDialog.show();
			LorvoroClient.getInstance().addFriend(userId);
		}
	}

}
