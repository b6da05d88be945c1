/*
 * On each touch of the input, closes the menu area and the emoticon grid, schedules a scroll down
 * and calls ensureLoggedIn.
 */
package com.rensavio.lorvoro.sdk;

import android.view.MotionEvent;
import android.view.View;

class FriendChatInputTouchListener implements View.OnTouchListener
{
  final FriendChatActivity activity;
  
  FriendChatInputTouchListener(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    activity.hideMenuArea();
    
    activity.scheduleScrollDown();
    
    activity.ensureLoggedIn();
    
    activity.hideEmotiGrid();
    // Returning false leaves the event unconsumed, so the input still handles the touch itself.
    return false;
  }
}
