/*
 * Sends a recorder connection error as a broadcast, with the error code under extra_error.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Intent;

class ErrorBroadcastRunnable implements Runnable
{
  final LorvoroSDK sdk;
  private final int errorCode;
  
  ErrorBroadcastRunnable(LorvoroSDK paramLorvoroSDK, int paramInt)
  {
    sdk = paramLorvoroSDK;
    errorCode = paramInt;
  }
  
  @Override
  public void run()
  {
    // The action starts with the host app's package, so package a.b gives
    // a.b.lorvoro.notify.recorder_connection_error, and receivers must match that exact string.
    String str = String.valueOf(sdk.context.getPackageName()) + ".lorvoro.notify.recorder_connection_error";
    Intent localIntent = new Intent(str);
    localIntent.putExtra("extra_error", errorCode);
    sdk.context.sendBroadcast(localIntent);
  }
}
