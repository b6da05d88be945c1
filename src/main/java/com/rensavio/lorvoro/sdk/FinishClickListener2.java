package com.rensavio.lorvoro.sdk;

import android.view.View;

/**
 * Finishes all chat screens on click.
 */
class FinishClickListener2 implements View.OnClickListener
{
  final RoomChatActivity activity;
  
  FinishClickListener2(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.finishAll();
  }
}
