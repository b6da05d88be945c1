/*
 * Shows a fixed Chinese text as a toast for the room chat, with duration 0, which is
 * Toast.LENGTH_SHORT.
 */
package com.rensavio.lorvoro.sdk;

import android.widget.Toast;

class RecordTooShortToast implements Runnable
{
  final RoomChatActivity activity;
  
  RecordTooShortToast(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void run()
  {
    Toast.makeText(activity.getContext(), "录音时间过短", 0).show();
  }
}
