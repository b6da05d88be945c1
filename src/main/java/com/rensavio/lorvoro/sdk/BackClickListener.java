package com.rensavio.lorvoro.sdk;

import android.view.View;

/**
 * Back button on the invite screen; it only finishes the activity.
 */
class BackClickListener implements View.OnClickListener {

    final RoomInviteActivity activity;

    BackClickListener(final RoomInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
