/*
 * Applies RoomChatActivity's UI updates, which are posted as message codes. Codes 0 and 1 requery
 * the message cursor, and 0 also scrolls to the end. Code 55 starts the ring animation and then,
 * like 5566, shows the selected user's info when a user is chosen. Unknown codes are ignored.
 */
package com.rensavio.lorvoro.sdk;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final RoomChatActivity owner;

    MessageHandler(RoomChatActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                // refresh the list and scroll to the last message
                if (owner.messageAdapter != null) {
                    // Focus moves to the list for the requery and is handed back to the input
                    // field at the end.
                    owner.messageList.requestFocusFromTouch();
                    owner.messageAdapter.getCursor().requery();
                    owner.messageList.setSelection(owner.messageAdapter.getCount() - 1);
                    owner.inputEdit.requestFocusFromTouch();
                }
                break;
            case 1:
                // refresh the list without scrolling
                if (owner.messageAdapter != null) {
                    owner.messageList.requestFocusFromTouch();
                    owner.messageAdapter.getCursor().requery();
                    owner.inputEdit.requestFocusFromTouch();
                }
                break;
            case 55:
                if (owner.ringAnimation != null)
                    owner.ringAnimation.start();
                // falls through
            case 5566:
                // -1 stands for no selected user, so nothing is shown.
                if (owner.selectedUserId != -1) {
                    owner.showSelectedUserInfo();
                }
                break;
            default:
                break;
        }
    }
}
