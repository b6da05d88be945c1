package com.rensavio.lorvoro.sdk;

/**
 * Posted task that scrolls the friend chat to the bottom.
 */
class SecondaryRefreshRunnable implements Runnable
{
  final SingleChatActivity2 activity;
  
  SecondaryRefreshRunnable(SingleChatActivity2 paramSingleChatActivity2)
  {
    activity = paramSingleChatActivity2;
  }
  
  @Override
  public void run()
  {
    activity.scheduleScrollDown();
  }
}
