package com.rensavio.lorvoro.sdk.chat;

import android.app.Activity;

import com.rensavio.lorvoro.sdk.UserReportDialog;
import com.rensavio.lorvoro.sdk.BaseDialog;
import com.weldazo.lorvoro.application.AppContext;

/**
 * Keeps the adapter's sharedPopup and secondaryPopup in step with this dialog's lifecycle.
 */
class RightCallbackCardDialog extends BaseDialog {
	final RightCallbackClickListener listener;

	RightCallbackCardDialog(RightCallbackClickListener listener,Activity operContext,
			AppContext appContext, long userId, boolean isLocal) {
		super(operContext, appContext, userId, isLocal);
		this.listener=listener;
	}

	@Override
	protected void onSecondaryShown(UserReportDialog popup) {
		super.onSecondaryShown(popup);
		listener.adapter.secondaryPopup = popup;
	}

	@Override
	protected void onSecondaryClosed() {
		super.onSecondaryClosed();
		listener.adapter.secondaryPopup = null;
	}

	@Override
	protected void onClosed() {
		super.onClosed();
		listener.adapter.sharedPopup = null;
	}
}
