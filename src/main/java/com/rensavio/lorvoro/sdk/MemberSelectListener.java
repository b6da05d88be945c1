/*
 * Toggles the landscape user info panel for a tapped member. Tapping the selected member hides the
 * panel and resets selectedUserId to -1, and tapping any other member selects and shows that
 * member.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;
import android.widget.AdapterView;

class MemberSelectListener implements AdapterView.OnItemClickListener
{
  final RoomChatActivity activity;
  
  MemberSelectListener(RoomChatActivity paramRoomChatActivity)
  {
    activity = paramRoomChatActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      // List positions are one ahead of adapter indexes, so position 3 reads item 2; position 0
      // asks for index -1, which throws and is caught below.
      if (activity.selectedUserId == ((Long)activity.memberAdapter.getItem(paramInt - 1)).longValue())
      {
        activity.landscapeUserInfo.setVisibility(8);
        activity.selectedUserId = -1L;
      }
      else
      {
        activity.landscapeUserInfo.setVisibility(0);
        activity.selectedUserId = ((Long)activity.memberAdapter.getItem(paramInt - 1)).longValue();
        activity.showSelectedUserInfo();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
