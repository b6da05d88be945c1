/*
 * Uploads the edited profile off the main thread and reports the outcome. When the head picture
 * changed, headBitmap is written as a PNG to tmpHeadPath, sent with the update and then deleted;
 * otherwise the update is sent without a file. Either way a fresh profile fetch is requested. The
 * result toast is followed by closing the activity.
 */
package com.rensavio.lorvoro.sdk;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.io.File;
import java.io.FileOutputStream;

class SaveProfileTask extends AsyncTask<Void, Integer, Boolean> {
    final SaveClickListener saveListener;
    private final String nickname;
    private final String mail;
    private final ProgressDialog progressDialog;

    SaveProfileTask(SaveClickListener saveClickListener, String nickname, String mail, ProgressDialog dialog) {
        this.saveListener = saveClickListener;
        this.nickname = nickname;
        this.mail = mail;
        this.progressDialog = dialog;
    }

    protected Boolean doInBackground(Void... paramsVoid) {
        boolean saveSuccess;
        if (this.saveListener.activity.headChanged) {
            // Starts as false, so an exception anywhere while writing or uploading reports
            // failure.
            saveSuccess = false;
            try {
                File dirFile = new File(this.saveListener.activity.tmpHeadPath);
                // Deleting and recreating gives an empty file on every save. When headBitmap is
                // null the file is removed again, so the dirFile.exists() test below picks the
                // call without a file.
                dirFile.delete();
                dirFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(dirFile);
                if (this.saveListener.activity.headBitmap != null) {
                    this.saveListener.activity.headBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } else {
                    fileOutputStream.close();
                    dirFile.delete();
                }
                // The stranger flag is inverted: a checked box sends 0 and an unchecked box sends
                // 1. The call with a file passes 2 in the same argument slot where the other calls
                // pass 3.
                saveSuccess = dirFile.exists() ? LorvoroClient.getInstance().updateSelfInfo(this.nickname, this.mail, "", this.saveListener.activity.birthday, this.saveListener.activity.sex, this.saveListener.activity.strangerCheck.isChecked() ? 0 : 1, 2, "", dirFile) : LorvoroClient.getInstance().updateSelfInfo(this.nickname, this.mail, "", this.saveListener.activity.birthday, this.saveListener.activity.sex, this.saveListener.activity.strangerCheck.isChecked() ? 0 : 1, 3, "", null);
                dirFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            saveSuccess = LorvoroClient.getInstance().updateSelfInfo(this.nickname, this.mail, "", this.saveListener.activity.birthday, this.saveListener.activity.sex, this.saveListener.activity.strangerCheck.isChecked() ? 0 : 1, 3, "", null);
        }
        // Requested whether or not the update succeeded.
        LorvoroClient.getInstance().fetchUserProfile();
        return saveSuccess;
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Toast duration 1 is Toast.LENGTH_LONG. The activity finishes after a failure too, so the
        // form closes in both cases.
        if (result.booleanValue()) {
            Toast.makeText(this.saveListener.activity.getHostActivity(), this.saveListener.activity.getLorvoroString(R.string.modify_success), 1).show();
        } else {
            Toast.makeText(this.saveListener.activity.getHostActivity(), this.saveListener.activity.getLorvoroString(R.string.modify_failed), 1).show();
        }
        this.progressDialog.dismiss();
        this.saveListener.activity.finish();
    }
}
