package com.rensavio.lorvoro.sdk.friends;

import android.os.Handler;
import android.os.Message;

/**
 * Rebinds the friends grid when message 5566 arrives; any other message is ignored.
 */
class FriendTabHandler extends Handler {
    final StrangerTab owner;

    FriendTabHandler(StrangerTab strangerTab) {
        owner = strangerTab;
    }

    @Override

    public void handleMessage(Message message) {
        // The base Handler's handleMessage does nothing, so this call has no effect on the
        // dispatch below.
        super.handleMessage(message);
        switch (message.what) {
            case 5566:
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
