/*
 * Refreshes the room message list and selects its last row; it does nothing until messageAdapter
 * exists.
 */
package com.rensavio.lorvoro.sdk;

class ListScrollRunnable implements Runnable
{
  final RoomChatActivity activity;
  
  ListScrollRunnable(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void run()
  {
    if (activity.messageAdapter != null)
    {
      activity.messageAdapter.notifyDataSetChanged();
      // With 10 items this selects index 9.
      activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
    }
  }
}
