package com.rensavio.lorvoro.sdk.chat;

import android.app.Activity;

import com.rensavio.lorvoro.sdk.BaseDialog;
import com.weldazo.lorvoro.application.AppContext;

/**
 * Clears the adapter's shared popup reference when the dialog closes, so a closed dialog is not
 * dismissed again.
 */
class RebuiltCardDialog extends BaseDialog {
	final SingleChatAdapter adapter;

	RebuiltCardDialog(SingleChatAdapter adapter,Activity activity, AppContext appContext,
			long userId, boolean isLocal) {
		super(activity, appContext, userId, isLocal);
		this.adapter=adapter;
	}

	@Override
	protected void onClosed() {
		super.onClosed();
		adapter.sharedPopup = null;
	}
}
