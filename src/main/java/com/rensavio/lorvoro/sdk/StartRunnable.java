/*
 * Runnable that calls FriendChatActivity.showEmotiGrid when it is posted.
 */
package com.rensavio.lorvoro.sdk;

class StartRunnable implements Runnable
{
  final FriendChatActivity activity;
  
  StartRunnable(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public void run()
  {
    activity.showEmotiGrid();
  }
}
