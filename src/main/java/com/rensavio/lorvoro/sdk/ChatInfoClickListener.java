/*
 * Opens the chat info dialog from the title bar's info button, at most one at a time.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class ChatInfoClickListener implements android.view.View.OnClickListener {

    final FriendChatActivity owner;

    ChatInfoClickListener(FriendChatActivity friendChatActivity) {
        super();
        owner = friendChatActivity;

    }

    @Override
    public void onClick(View v) {
        // The null check stops repeated taps from stacking dialogs, and ChatInfoDialog clears
        // menuDialog when it closes so a new one can open.
        if (owner.menuDialog == null) {
            owner.menuDialog = new ChatInfoDialog(this, owner.getHostActivity(),
                    owner, owner.friendId, false);
            owner.menuDialog.show();
        }
    }
}
