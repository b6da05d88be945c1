/*
 * Friend chat dialog that clears activity.menuDialog once its base close logic has run.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Activity;

import com.weldazo.lorvoro.application.AppContext;

class RebuiltChatInfoDialog
  extends BaseDialog
{
  final FriendChatActivity activity;
  
  RebuiltChatInfoDialog(FriendChatActivity paramFriendChatActivity, Activity paramActivity, AppContext paramAppContext, long paramLong, boolean paramBoolean)
  {
    super(paramActivity, paramAppContext, paramLong, paramBoolean);
    activity = paramFriendChatActivity;
  }
  
  @Override
  protected void onClosed()
  {
    super.onClosed();
    // This runs after super.onClosed, so the base cleanup still sees the field set.
    activity.menuDialog = null;
  }
}
