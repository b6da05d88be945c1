/*
 * Sends the invite short message for the activity's room id and name to every friend in
 * selectedFriends, then closes the invite screen.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class SendInviteClickListener implements View.OnClickListener {

    final RoomInviteActivity activity;

    SendInviteClickListener(final RoomInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LorvoroClient.getInstance().sendShortMessageToAll(this.activity.selectedFriends, this.activity.roomId, this.activity.roomName);
        this.activity.finish();
    }
}
