/*
 * Like ViewTouchListener, but it calls hideKeyboard instead of refreshChatList. Returning false
 * passes the touch on to the view.
 */
package com.rensavio.lorvoro.sdk;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchResetListener implements View.OnTouchListener {
    final RoomChatActivity owner;

    ViewTouchResetListener(RoomChatActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        owner.hideMenu();
        owner.hideKeyboard();
        owner.hideEmoticons();
        owner.ensureLoggedIn();
        owner.hideUserInfo();
        return false;
    }
}
