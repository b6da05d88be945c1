package com.rensavio.lorvoro.sdk;

import android.content.Context;

import com.weldazo.lorvoro.application.AppContext;

/**
 * Dialog that clears the activity's upload dialog field once dismissed.
 */
class ForwardPopup extends UserReportDialog
{
  final SingleChatActivity2 activity;
  
  ForwardPopup(SingleChatActivity2 paramSingleChatActivity2, Context paramContext, AppContext paramAppContext, long paramLong, String paramString)
  {
    super(paramContext, paramAppContext, paramLong, paramString);
    activity = paramSingleChatActivity2;
  }
  
  @Override
  protected void onDismissed()
  {
    super.onDismissed();
    activity.uploadDialog = null;
  }
}
