/*
 * Redraws the room message list from its adapter, and can be posted to the UI thread as a
 * Runnable.
 */
package com.rensavio.lorvoro.sdk;

class AdapterRefreshRunnable implements Runnable
{
  final RoomChatActivity activity;
  
  AdapterRefreshRunnable(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void run()
  {
    activity.messageAdapter.notifyDataSetChanged();
  }
}
