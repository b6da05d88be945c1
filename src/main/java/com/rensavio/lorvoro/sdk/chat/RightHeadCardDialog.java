package com.rensavio.lorvoro.sdk.chat;

import android.app.Activity;

import com.rensavio.lorvoro.sdk.UserReportDialog;
import com.rensavio.lorvoro.sdk.BaseDialog;
import com.weldazo.lorvoro.application.AppContext;

/**
 * Clears or sets the adapter's popup fields as the dialog and its secondary dialog open and close.
 */
class RightHeadCardDialog extends BaseDialog {
	final RightHeadClickListener listener;

	RightHeadCardDialog(RightHeadClickListener listener,Activity operContext, AppContext appContext,
			long userId, boolean isLocal) {
		super(operContext, appContext, userId, isLocal);
		this.listener=listener;
	}

	@Override
	protected void onClosed() {
		super.onClosed();
		listener.adapter.sharedPopup = null;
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

}
