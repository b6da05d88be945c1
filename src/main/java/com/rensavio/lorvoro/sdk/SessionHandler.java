/*
 * Handler that answers every message with LorvoroClient.keepAlive; it never reads the message's
 * what or data, so any message acts as a keep-alive tick.
 */
package com.rensavio.lorvoro.sdk;

import android.os.Handler;
import android.os.Message;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class SessionHandler extends Handler
{
  final VolumeControlActivity session;
  
  SessionHandler(VolumeControlActivity paramVolumeControlActivity)
  {
    session = paramVolumeControlActivity;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    LorvoroClient.getInstance().keepAlive();
  }
}
