/*
 * Asks the user, in a cancelable dialog, to confirm saving the previewed picture before any save
 * happens.
 */
package com.rensavio.lorvoro.sdk;

import android.app.AlertDialog;
import android.view.View;

class PicSaveClickListener implements View.OnClickListener {
    final PicPreviewDialog host;

    PicSaveClickListener(PicPreviewDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The host's activity supplies the context the dialog is built on.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
        // Both button listeners receive this object, which gives them a path back to the host.
        builder.setCancelable(true).setMessage("是否保存图片？").setTitle("确认").setPositiveButton("保存", new
                SaveConfirmListener(this)).setNegativeButton("取消", new CancelClickListener(this));
        builder.create().show();
    }
}
