package com.rensavio.lorvoro.sdk;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SaveClickListener2 host;

    CancelClickListener(SaveClickListener2 host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
