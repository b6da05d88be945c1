/*
 * Click handler whose only action is RoomChatActivity.finishAll; it does not check which view was
 * clicked.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class FinishAllClickListener implements View.OnClickListener
{
  final RoomChatActivity activity;
  
  FinishAllClickListener(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.finishAll();
  }
}
