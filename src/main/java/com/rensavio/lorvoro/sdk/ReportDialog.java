/*
 * Report dialog opened from an action click listener. When dismissed, it clears that listener's
 * activity reportDialog field, so the activity no longer holds the closed dialog.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Context;

import com.weldazo.lorvoro.application.AppContext;

class ReportDialog extends UserReportDialog
{
  final ActionClickListener clickListener;
  
  ReportDialog(ActionClickListener paramActionClickListener, Context paramContext, AppContext paramAppContext, long paramLong, String paramString)
  {
    super(paramContext, paramAppContext, paramLong, paramString);
    clickListener = paramActionClickListener;
  }
  
  @Override
  protected void onDismissed()
  {
    clickListener.activity.reportDialog = null;
  }
}
