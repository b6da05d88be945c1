/*
 * Shows a fixed Chinese text as a toast, and can be posted as a Runnable.
 */
package com.rensavio.lorvoro.sdk;

import android.widget.Toast;

class FriendChatRecordTooShortToast implements Runnable
{
  final FriendChatActivity activity;
  
  FriendChatRecordTooShortToast(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public void run()
  {
    // A duration of 0 is Toast.LENGTH_SHORT.
    Toast.makeText(activity.getContext(), "录音时间过短", 0).show();
  }
}
