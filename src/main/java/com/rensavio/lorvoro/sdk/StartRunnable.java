package com.rensavio.lorvoro.sdk;

/**
 * Posted task that shows the emoticon grid.
 */
class StartRunnable implements Runnable
{
  final SingleChatActivity2 activity;
  
  StartRunnable(SingleChatActivity2 paramSingleChatActivity2)
  {
    activity = paramSingleChatActivity2;
  }
  
  @Override
  public void run()
  {
    activity.showEmotiGrid();
  }
}
