/*
 * Starts a report submission. It shows a progress dialog that neither back nor an outside touch
 * can cancel, then runs ReportTask, which closes that dialog and the report dialog when it
 * finishes.
 */
package com.rensavio.lorvoro.sdk;

import android.app.ProgressDialog;
import android.view.View;

import com.rensavio.lorvoro.sdk2.R;

class ReportClickListener implements View.OnClickListener {
    final UserReportDialog owner;

    ReportClickListener(UserReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ProgressDialog dialog = new ProgressDialog(owner.host.getHostActivity());
        dialog.setMessage(owner.host.getLorvoroString(R.string.report));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        new ReportTask(this, dialog).execute();
    }
}
