package com.rensavio.lorvoro.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the input closes menus and resets the panel; the event still reaches the field.
 */
class SecondaryInputTouchListener implements View.OnTouchListener
{
  final FriendChatActivity activity;
  
  SecondaryInputTouchListener(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    activity.hideMenuArea();
    activity.hideSoftKeyboard();
    activity.hideEmotiGrid();
    activity.ensureLoggedIn();
    return false;
  }
}
