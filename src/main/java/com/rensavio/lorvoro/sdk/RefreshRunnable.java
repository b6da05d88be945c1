/*
 * Runnable that calls RoomChatActivity.showEmoticons when it is posted.
 */
package com.rensavio.lorvoro.sdk;

class RefreshRunnable implements Runnable
{
  final RoomChatActivity activity;
  
  RefreshRunnable(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void run()
  {
    activity.showEmoticons();
  }
}
