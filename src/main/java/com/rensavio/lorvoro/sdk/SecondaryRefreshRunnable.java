package com.rensavio.lorvoro.sdk;

/**
 * Posted task that scrolls the friend chat to the bottom.
 */
class SecondaryRefreshRunnable implements Runnable
{
  final FriendChatActivity activity;
  
  SecondaryRefreshRunnable(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public void run()
  {
    activity.scheduleScrollDown();
  }
}
