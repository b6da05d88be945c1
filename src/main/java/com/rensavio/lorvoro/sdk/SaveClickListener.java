/*
 * Checks the edit form when the save button is pressed and starts the background upload. Nickname
 * and sex come from the form unless their controls are disabled, in which case the cached
 * profile's values are used. A blank nickname or an invalid mail shows a toast and nothing is
 * saved.
 */
package com.rensavio.lorvoro.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class SaveClickListener implements View.OnClickListener {
    final ProfileEditActivity activity;

    SaveClickListener(ProfileEditActivity profileEditActivity) {
        this.activity = profileEditActivity;
    }

    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) this.activity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 2 is HIDE_NOT_ALWAYS. The call is made for both fields because either one may hold
        // the keyboard.
        imm.hideSoftInputFromWindow(this.activity.usernameInput.getWindowToken(), 2);
        imm.hideSoftInputFromWindow(this.activity.mailInput.getWindowToken(), 2);
        UserProfile profile = LorvoroClient.getInstance().getUserProfile();
        String nickname = this.activity.usernameInput.getText().toString();
        if (!this.activity.usernameInput.isEnabled()) {
            nickname = profile.getName();
        }
        // Radio ids map to 0 male, 1 female, 2 guess. With nothing checked the id is -1 and sex
        // keeps its earlier value.
        int checkedRadioButtonId = this.activity.sexGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.lorvoroCheckGuess) {
            this.activity.sex = 2;
        } else if (checkedRadioButtonId == R.id.lorvoroCheckFemale) {
            this.activity.sex = 1;
        } else if (checkedRadioButtonId == R.id.lorvoroCheckMale) {
            this.activity.sex = 0;
        }
        if (!this.activity.sexGroup.isEnabled()) {
            this.activity.sex = profile.getSex();
        }
        String mail = this.activity.mailInput.getText().toString();
        // The nickname is checked before the mail, so a form with both wrong reports only the
        // nickname. An empty mail fails isEmailValid.
        if (nickname.trim().equals("")) {
            Toast.makeText(this.activity.getHostActivity(), this.activity.getLorvoroString(R.string.nick_name_cant_null), Toast.LENGTH_LONG).show();
        } else if (ProfileEditActivity.isEmailValid(mail)) {
            ProgressDialog progressDialog = new ProgressDialog(this.activity.getHostActivity());
            progressDialog.setMessage(this.activity.getLorvoroString(R.string.modify_user));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
            progressDialog.show();
            // A birthday that still equals the birth string resource, or is empty, is sent as
            // "1990-1-1", the same date the picker opens on by default.
            if (this.activity.getLorvoroString(R.string.birth).equals(this.activity.birthday)) {
                this.activity.birthday = "1990-1-1";
            }else{
                if(TextUtils.isEmpty(this.activity.birthday)){
                    this.activity.birthday = "1990-1-1";
                }
            }
            // The task is stored on the activity so the dialog's cancel listener can reach it.
            this.activity.saveTask = new SaveProfileTask(this, nickname, mail, progressDialog);
            this.activity.saveTask.execute(new Void[0]);
        } else {
            Toast.makeText(this.activity.getHostActivity(), this.activity.getLorvoroString(R.string.error_mail), Toast.LENGTH_LONG).show();
        }
    }
}
