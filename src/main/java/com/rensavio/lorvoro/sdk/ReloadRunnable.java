package com.rensavio.lorvoro.sdk;

/**
 * Posted task that refreshes the chat list.
 */
class ReloadRunnable implements Runnable
{
  final SingleChatActivity activity;
  
  ReloadRunnable(SingleChatActivity paramSingleChatActivity)
  {
    activity = paramSingleChatActivity;
  }
  
  @Override
  public void run()
  {
    activity.refreshChatList();
  }
}
