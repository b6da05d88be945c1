package com.rensavio.lorvoro.sdk;

/**
 * Posted task that shows the emoticon panel.
 */
class RefreshRunnable implements Runnable
{
  final SingleChatActivity activity;
  
  RefreshRunnable(SingleChatActivity paramSingleChatActivity)
  {
    activity = paramSingleChatActivity;
  }
  
  @Override
  public void run()
  {
    activity.showEmoticons();
  }
}
