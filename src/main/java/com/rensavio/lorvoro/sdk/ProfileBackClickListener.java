/*
 * Closes the profile screen from the back button, and edits that were not saved are dropped.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class ProfileBackClickListener implements View.OnClickListener{
    final ProfileEditActivity activity;

    ProfileBackClickListener(ProfileEditActivity activity) {
        this.activity = activity;
    }


    public void onClick(View v) {
        this.activity.finish();
    }
}
