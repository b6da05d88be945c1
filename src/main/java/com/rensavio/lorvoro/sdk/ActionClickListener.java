/*
 * Handles the three buttons on the panel for a member picked from the room list, all keyed on
 * activity.selectedUserId: report, private chat and close.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Intent;
import android.view.View;

import com.rensavio.lorvoro.sdk2.R;

class ActionClickListener implements View.OnClickListener
{
  final RoomChatActivity activity;
  private final View panelView;
  
  ActionClickListener(RoomChatActivity paramRoomChatActivity, View paramView)
  {
    activity = paramRoomChatActivity;
    panelView = paramView;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == R.id.lorvoroBtnReport)
    {
      // The report dialog gets the selected id and the name shown in nameText, and is kept in
      // activity.reportDialog while it is open.
      UserReportDialog localReportDialog = new ReportDialog(this, activity.getContext(), activity, activity.selectedUserId, activity.nameText.getText().toString());
      activity.reportDialog = localReportDialog;
      localReportDialog.show();
    }
    else if (paramView.getId() == R.id.lorvoroBtnChat)
    {
      Intent localIntent = new Intent(activity.getContext(), FriendChatActivity.class);
      localIntent.putExtra("extra_friendID", activity.selectedUserId);
      activity.startActivity(localIntent);
      
      // leaveChat runs only after startActivity has been called for the friend chat.
      activity.leaveChat();
    }
    else if (paramView.getId() == R.id.lorvoroClose)
    {
      // 8 is View.GONE, and -1 means no member is selected, the same value MemberSelectListener
      // uses.
      panelView.setVisibility(8);
      activity.selectedUserId = -1L;
    }
  }
}
