package com.rensavio.lorvoro.sdk;

import android.view.View;

class BackClickListener2 implements View.OnClickListener{
    final ProfileEditActivity activity;

    BackClickListener2(ProfileEditActivity pk) {
        this.activity = pk;
    }


    /**
     * Leaves without saving; unsaved edits are dropped.
     */
    public void onClick(View v) {
        this.activity.finish();
    }
}
