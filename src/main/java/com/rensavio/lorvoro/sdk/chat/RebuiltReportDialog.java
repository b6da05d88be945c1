package com.rensavio.lorvoro.sdk.chat;

import android.content.Context;

import com.rensavio.lorvoro.sdk.UserReportDialog;
import com.weldazo.lorvoro.application.AppContext;

/**
 * Clears the adapter's secondary popup reference when the dialog is dismissed.
 */
class RebuiltReportDialog extends UserReportDialog {

	final SingleChatAdapter adapter;

	RebuiltReportDialog(SingleChatAdapter adapter, Context context, AppContext appContext,
			long userId, String msg) {
		super(context, appContext, userId, msg);
		this.adapter=adapter;
	}

	@Override
	protected void onDismissed() {
		super.onDismissed();
		adapter.secondaryPopup = null;
	}
}
