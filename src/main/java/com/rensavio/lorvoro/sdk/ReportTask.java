/*
 * Sends a report off the main thread. The user id, the text typed into the dialog and the selected
 * category go to LorvoroClient.sendReport. Back on the main thread, a long toast shows success or
 * failure, and then both dialogs close.
 */
package com.rensavio.lorvoro.sdk;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class ReportTask extends AsyncTask<Void, Void, Boolean> {
    final ReportClickListener owner;
    private final ProgressDialog progressDialog;

    ReportTask(ReportClickListener owner, ProgressDialog dialog) {
        this.owner = owner;
        this.progressDialog = dialog;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The dialog's text and category are read when the background work runs, not when the
        // button was pressed.
        Boolean result = LorvoroClient.getInstance().sendReport(Long.valueOf(owner.owner.userId),
                owner.owner.contentEdit.getText().toString(),
                owner.owner.selectedCategory);
        return result;
    }

    /**
     * Runs on the main thread, so showing toasts and dismissing dialogs is allowed here. The
     * progress dialog closes first, then the report dialog.
     */
    protected void onPostExecute(Boolean result) {
        if (result) {
            Toast.makeText(owner.owner.host.getHostActivity(), owner.owner.host.getLorvoroString(R.string.jubao_success), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(owner.owner.host.getHostActivity(), owner.owner.host.getLorvoroString(R.string.jubao_failed), Toast.LENGTH_LONG).show();
        }
        progressDialog.dismiss();
        owner.owner.dismiss();
    }
}
