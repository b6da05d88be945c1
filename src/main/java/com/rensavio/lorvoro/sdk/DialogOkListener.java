/*
 * Handles the error dialog's positive button by dismissing it, which also fires the dismiss
 * listener's session teardown.
 */
package com.rensavio.lorvoro.sdk;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final LorvoroSDK sdk;

    DialogOkListener(LorvoroSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        sdk.dialog = null;
    }
}
