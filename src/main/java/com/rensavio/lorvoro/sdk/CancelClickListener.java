package com.rensavio.lorvoro.sdk;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PicSaveClickListener host;

    CancelClickListener(PicSaveClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
