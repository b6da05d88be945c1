/*
 * Opens RoomInviteActivity for the current room, passing the room's id and name as extras.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Intent;
import android.view.View;

class RoomInfoClickListener implements View.OnClickListener
{
  final RoomChatActivity activity;
  
  RoomInfoClickListener(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(activity.getContext(), RoomInviteActivity.class);
    // The keys extra_roomID and extra_roomName must match the ones the receiving activity reads.
    localIntent.putExtra("extra_roomID", activity.roomId);
    localIntent.putExtra("extra_roomName", activity.roomName);
    activity.startActivity(localIntent);
  }
}
