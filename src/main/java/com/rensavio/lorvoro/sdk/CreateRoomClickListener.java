/*
 * Validates the room name, then starts one CreateRoomTask at a time behind a modal progress
 * dialog. CreateRoomTask.showResult clears the submitting flag and dismisses the dialog when the
 * server answers.
 */
package com.rensavio.lorvoro.sdk;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.rensavio.lorvoro.sdk2.R;

class CreateRoomClickListener implements android.view.View.OnClickListener {

    final CreateRoomActivity activity;
    boolean submitting;

    CreateRoomClickListener(final CreateRoomActivity activity) {
        this.activity = activity;
        this.submitting = false;
    }

    @Override
    public void onClick(View v) {
        final String sRoomName = this.activity.roomNameInput.getText().toString();

        // TextUtils.isEmpty rejects only null or zero-length text, so a name made of spaces passes
        // this check.
        if (TextUtils.isEmpty((CharSequence) sRoomName)) {
            Toast.makeText(this.activity.getContext(), R.string.lorvoro_toast_roomname_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        // Taps that arrive while a request is in flight are ignored, so a double tap sends only
        // one createRoom call.
        if (!this.submitting) {
            this.submitting = true;

            final ProgressDialog pd = new ProgressDialog(this.activity.getContext());
            pd.setMessage((CharSequence) this.activity.getLorvoroString(R.string.lorvoro_loading_create_room));
            // The dialog cannot be cancelled or dismissed by an outside touch, so it stays up
            // until showResult dismisses it.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();

            AsyncTask task = new CreateRoomTask(this, sRoomName, pd);
            task.execute(new Void[0]);
        }
    }
}
