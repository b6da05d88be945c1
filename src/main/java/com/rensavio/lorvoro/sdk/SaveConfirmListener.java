package com.rensavio.lorvoro.sdk;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class SaveConfirmListener implements DialogInterface.OnClickListener {
    final PicSaveClickListener host;

    SaveConfirmListener(PicSaveClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progress = new ProgressDialog(this.host.host.activity);
        progress.setMessage("保存");
        progress.show();
        new SaveBitmapTask(this, progress).execute(new Void[0]);
    }
}
