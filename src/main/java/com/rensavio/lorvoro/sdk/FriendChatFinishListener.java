/*
 * Click handler whose only action is FriendChatActivity.finishAll; it does not check which view
 * was clicked.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class FriendChatFinishListener implements View.OnClickListener
{
  final FriendChatActivity activity;
  
  FriendChatFinishListener(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.finishAll();
  }
}
