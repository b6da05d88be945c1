/*
 * Click handler that only dismisses the user report dialog it was created for.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UserReportDialog owner;

    DismissClickListener(UserReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
