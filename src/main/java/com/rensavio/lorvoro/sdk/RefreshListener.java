/*
 * Starts a LoadRecentTask on each pull of the room list and keeps it in activity.imageTask until
 * RefreshCompleteRunnable clears it.
 */
package com.rensavio.lorvoro.sdk;

class RefreshListener implements com.ryantang.pulllistview.OnRefreshListener
{
  final RoomChatActivity activity;
  
  RefreshListener(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void onRefresh()
  {
    activity.imageTask = new LoadRecentTask(this);
    // execute runs the load off the UI thread.
    activity.imageTask.execute(new Void[0]);
  }
}
