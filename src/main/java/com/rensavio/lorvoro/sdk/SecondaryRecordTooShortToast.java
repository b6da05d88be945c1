package com.rensavio.lorvoro.sdk;

import android.widget.Toast;

/**
 * Runnable showing the recording-too-short toast for the friend chat.
 */
class SecondaryRecordTooShortToast implements Runnable
{
  final SingleChatActivity2 activity;
  
  SecondaryRecordTooShortToast(SingleChatActivity2 paramSingleChatActivity2)
  {
    activity = paramSingleChatActivity2;
  }
  
  @Override
  public void run()
  {
    Toast.makeText(activity.getContext(), "录音时间过短", 0).show();
  }
}
