/*
 * Cancels the running profile save when its progress dialog is dismissed. The task is interrupted
 * and cleared, so its completion toast and finish() do not run.
 */
package com.rensavio.lorvoro.sdk;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final SaveClickListener saveListener;

    ProgressCancelListener(SaveClickListener saveClickListener) {
        this.saveListener = saveClickListener;
    }

    public void onCancel(DialogInterface dialog) {
        if (this.saveListener.activity.saveTask != null) {
            this.saveListener.activity.saveTask.cancel(true);
            this.saveListener.activity.saveTask = null;
        }
    }
}
