/*
 * Runs the chat screen's deferred list work on the thread that created it. Message 0 reloads the
 * message cursor and jumps to the newest row, message 1 reloads without moving, and message 55
 * starts the recording animation. The activity checks hasMessages before queuing 0 or 1, so a
 * burst of requests collapses into one run.
 */
package com.rensavio.lorvoro.sdk;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {

    final FriendChatActivity owner;

    ChatHandler(FriendChatActivity friendChatActivity) {
        super();
        owner = friendChatActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // Reload the messages and scroll to the newest one
                if (owner.chatAdapter != null) {
                    // Focus goes to the list before the requery and back to the input field
                    // afterwards.
                    owner.messageList.requestFocusFromTouch();
                    owner.chatAdapter.getCursor().requery();
                    // Selecting count - 1 shows the last row: with 10 rows the list selects index
                    // 9.
                    owner.messageList.setSelection(owner.chatAdapter.getCount() - 1);
                    owner.inputEdit.requestFocusFromTouch();
                }

                break;

            case 1:
                if (owner.chatAdapter != null) {
                    owner.messageList.requestFocusFromTouch();
                    owner.chatAdapter.getCursor().requery();
                    owner.inputEdit.requestFocusFromTouch();
                }
                break;

            case 55:
                if (owner.recordAnimation != null) {
                    owner.recordAnimation.start();
                }
                break;

        }
    }
}
