/*
 * Cancels the upload task when its progress dialog is cancelled, which in turn lets onCancelled
 * abort the request.
 */
package com.rensavio.lorvoro.sdk.util;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener{

	final UploadTask task;

	UploadCancelListener(UploadTask uploadTask) {
		this.task = uploadTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
