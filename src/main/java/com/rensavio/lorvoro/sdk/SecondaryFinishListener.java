package com.rensavio.lorvoro.sdk;

import android.view.View;

/**
 * Finishes all chat screens on click.
 */
class SecondaryFinishListener implements View.OnClickListener
{
  final FriendChatActivity activity;
  
  SecondaryFinishListener(FriendChatActivity paramFriendChatActivity)
  {
    activity = paramFriendChatActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.finishAll();
  }
}
