/*
 * Keeps SearchActivity's static dialog fields in step with this dialog's lifecycle. Closing it
 * clears actionDialog. Showing or closing its secondary report dialog records or clears popup, so
 * a rotation can rebuild whichever is still open.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Activity;

import com.weldazo.lorvoro.application.AppContext;

class ActionDialog extends BaseDialog {
	final SearchActivity host;

	ActionDialog(SearchActivity activity, Activity hostActivity,
			AppContext context, long userId, boolean changeHead) {
		super(hostActivity, context, userId, changeHead);
		host = activity;
	}

	@Override
	protected void onClosed() {
		super.onClosed();
		SearchActivity.actionDialog = null;
	}

	@Override
	protected void onSecondaryShown(UserReportDialog dialog) {
		super.onSecondaryShown(dialog);
		SearchActivity.popup = dialog;
	}

	@Override
	protected void onSecondaryClosed() {
		super.onSecondaryClosed();
		SearchActivity.popup = null;
	}
}
