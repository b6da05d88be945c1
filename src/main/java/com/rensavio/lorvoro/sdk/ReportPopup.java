/*
 * Room chat report dialog that clears activity.reportDialog, the field ActionClickListener sets
 * when it opens a report, once the base dismissal has run.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Context;

import com.weldazo.lorvoro.application.AppContext;

class ReportPopup extends UserReportDialog
{
  final RoomChatActivity activity;
  
  ReportPopup(RoomChatActivity paramRoomChatActivity, Context paramContext, AppContext paramAppContext, long paramLong, String paramString)
  {
    super(paramContext, paramAppContext, paramLong, paramString);
    activity = paramRoomChatActivity;
  }
  
  @Override
  protected void onDismissed()
  {
    super.onDismissed();
    activity.reportDialog = null;
  }
}
