package com.rensavio.lorvoro.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list closes the menu, keyboard and emoticon grid; the event still reaches
 * the list.
 */
class FriendChatListTouchListener implements View.OnTouchListener
{
  final FriendChatActivity activity;
  
  FriendChatListTouchListener(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    activity.hideMenuArea();
    // Unlike the input touch listener, this one also closes the keyboard and does not schedule a
    // scroll.
    activity.hideSoftKeyboard();
    activity.hideEmotiGrid();
    activity.ensureLoggedIn();
    return false;
  }
}
