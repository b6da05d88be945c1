/*
 * Runnable that calls RoomChatActivity.refreshChatList when it is posted.
 */
package com.rensavio.lorvoro.sdk;

class ReloadRunnable implements Runnable
{
  final RoomChatActivity activity;
  
  ReloadRunnable(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void run()
  {
    activity.refreshChatList();
  }
}
