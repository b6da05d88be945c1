/*
 * Finishes a pull-to-refresh by clearing the activity's imageTask and telling the list the refresh
 * is complete.
 */
package com.rensavio.lorvoro.sdk;

class RefreshCompleteRunnable implements Runnable
{
  final LoadRecentTask task;
  
  RefreshCompleteRunnable(LoadRecentTask paramLoadRecentTask)
  {
    task = paramLoadRecentTask;
  }
  
  @Override
  public void run()
  {
    task.listener.activity.imageTask = null;
    task.listener.activity.messageList.onRefreshComplete();
  }
}
