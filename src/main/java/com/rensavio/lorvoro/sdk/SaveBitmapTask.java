package com.rensavio.lorvoro.sdk;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.weldazo.sdk.lorvoro.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

class SaveBitmapTask extends AsyncTask {
    final SaveConfirmListener owner;
    private final ProgressDialog progressDialog;

    SaveBitmapTask(SaveConfirmListener owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    protected Void saveBitmap(Void... params) {
        String path = new StringBuilder(String.valueOf(StorageUtil.getImageDir().getAbsolutePath())).append("/").append(UUID
                .randomUUID().toString()).append(".png").toString();
        if (this.owner.host.host.bitmap != null) {
            try {
                File f = new File(path);
                if (f.createNewFile()) {
                    FileOutputStream fos = new FileOutputStream(f);
                    this.owner.host.host.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    this.owner.host.host.handler.post(new SaveSuccessToast(this, path));
                } else {
                    this.owner.host.host.handler.post(new SaveFailureToast(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void onSaveFinished(Void result) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return saveBitmap((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSaveFinished((Void) result);
    }
}
