package com.rensavio.lorvoro.sdk;

import android.app.Activity;

import com.weldazo.lorvoro.application.AppContext;

/**
 * Menu dialog that drops the activity's reference when closed.
 */
class SecondaryDialog
  extends BaseDialog
{
  final SingleChatActivity2 activity;
  
  SecondaryDialog(SingleChatActivity2 paramSingleChatActivity2, Activity paramActivity, AppContext paramAppContext, long paramLong, boolean paramBoolean)
  {
    super(paramActivity, paramAppContext, paramLong, paramBoolean);
    activity = paramSingleChatActivity2;
  }
  
  @Override
  protected void onClosed()
  {
    super.onClosed();
    activity.menuDialog = null;
  }
}
