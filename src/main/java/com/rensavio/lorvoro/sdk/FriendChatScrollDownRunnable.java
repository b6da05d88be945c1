/*
 * Wraps FriendChatActivity.scheduleScrollDown in a Runnable so it can be posted to a handler and
 * run later.
 */
package com.rensavio.lorvoro.sdk;

class FriendChatScrollDownRunnable implements Runnable
{
  final FriendChatActivity activity;
  
  FriendChatScrollDownRunnable(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public void run()
  {
    activity.scheduleScrollDown();
  }
}
