/*
 * On every touch, this calls hideMenu, refreshChatList, ensureLoggedIn, hideEmoticons and
 * hideUserInfo. Returning false lets the view still handle the touch itself.
 */
package com.rensavio.lorvoro.sdk;

import android.view.MotionEvent;
import android.view.View;

class ViewTouchListener implements View.OnTouchListener {
    final RoomChatActivity owner;

    ViewTouchListener(RoomChatActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        owner.hideMenu();
        owner.refreshChatList();
        owner.ensureLoggedIn();
        owner.hideEmoticons();
        owner.hideUserInfo();

        return false;
    }
}
