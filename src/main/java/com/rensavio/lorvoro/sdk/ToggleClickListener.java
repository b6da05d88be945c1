/*
 * Shows or hides the landscape member list area, and asks the client for the room's user list on
 * every click, whichever way the area toggles.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class ToggleClickListener implements View.OnClickListener
{
  final RoomChatActivity activity;
  
  ToggleClickListener(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    LorvoroClient.getInstance().requestUserList(activity.roomId);
    // 0 is View.VISIBLE; a visible area is closed through hideUserInfo instead of being hidden
    // here directly.
    if (activity.landscapeUserListArea.getVisibility() == 0) {
      activity.hideUserInfo();
    } else {
      activity.landscapeUserListArea.setVisibility(0);
    }
  }
}
