/*
 * Swallows every touch on the view it is set on, whatever the event.
 */
package com.rensavio.lorvoro.sdk;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener
{
  final RoomChatActivity activity;
  
  ConsumeTouchListener(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Returning true marks the event as handled, so the view's own onTouchEvent never runs for it.
    return true;
  }
}
