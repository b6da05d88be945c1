package com.rensavio.lorvoro.sdk.friends;

import android.app.AlertDialog;
import android.view.View;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.model.UserInfo;

/**
 * Asks to confirm before deleting the friend of one grid cell.
 */
class DeleteFriendClickListener implements View.OnClickListener {
    final FriendCursorAdapter owner;
    private final UserInfo friend;

    DeleteFriendClickListener(FriendCursorAdapter friendCursorAdapter, UserInfo userInfo) {
        owner = friendCursorAdapter;
        friend = userInfo;
    }

    @Override
    public void onClick(View v) {
        // No prompt is shown while progressDialog exists, so a second delete is refused while one
        // is running.
        if (owner.owner.progressDialog == null) {
            new AlertDialog.Builder(owner.owner.context)
                    .setMessage(owner.owner.host.getLorvoroString(R.string.lorvoro_alert_del_friend))
                    .setPositiveButton(owner.owner.host.getLorvoroString(R.string.lorvoro_alert_del),
                            new DeleteFriendConfirmListener(this, friend)).setNegativeButton(
                    owner.owner.host.getLorvoroString(R.string.lorvoro_alert_cancel), new CancelDeleteListener(this))
                    .create()
                    .show();
        }
    }
}
