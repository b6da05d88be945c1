/*
 * Leaves the room when clicked; if the static onlyRoom flag is set, it also clears the flag and
 * calls finishAll.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class ExitClickListener implements View.OnClickListener
{
  final RoomChatActivity activity;
  
  ExitClickListener(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.leaveChat();
    if (RoomChatActivity.onlyRoom)
    {
      RoomChatActivity.onlyRoom = false;
      activity.finishAll();
    }
    // The keyboard is hidden last, on both paths.
    activity.hideKeyboard();
  }
}
