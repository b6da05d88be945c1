/*
 * Report dialog for the friend chat screen that clears activity.uploadDialog once the base
 * dismissal logic has run.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Context;

import com.weldazo.lorvoro.application.AppContext;

class ForwardPopup extends UserReportDialog
{
  final FriendChatActivity activity;
  
  ForwardPopup(FriendChatActivity paramFriendChatActivity, Context paramContext, AppContext paramAppContext, long paramLong, String paramString)
  {
    super(paramContext, paramAppContext, paramLong, paramString);
    activity = paramFriendChatActivity;
  }
  
  @Override
  protected void onDismissed()
  {
    super.onDismissed();
    // Clearing the field stops the activity from holding a reference to this dismissed dialog.
    activity.uploadDialog = null;
  }
}
