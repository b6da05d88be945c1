package com.rensavio.lorvoro.sdk.friends;

import android.content.DialogInterface;

/**
 * The cancel button of the delete prompt only closes the prompt.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteFriendClickListener owner;

    CancelDeleteListener(DeleteFriendClickListener deleteFriendClickListener) {
        owner = deleteFriendClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
