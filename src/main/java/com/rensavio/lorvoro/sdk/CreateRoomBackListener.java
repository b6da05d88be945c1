/*
 * Closes CreateRoomActivity when its back button is tapped, without creating anything.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class CreateRoomBackListener implements android.view.View.OnClickListener {

    final CreateRoomActivity activity;

    CreateRoomBackListener(final CreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
