package com.rensavio.lorvoro.sdk;

import com.weldazo.sdk.lorvoro.audio.DataCallback;

/**
 * Forwards recorder callbacks to LorvoroSDK broadcasts for this account id.
 */
class RoomVoiceCallback implements DataCallback
{
  private final String accountId;
  
  RoomVoiceCallback(String accountId)
  {
    this.accountId = accountId;
  }
  
  @Override
  public void onStateChanged(int paramInt)
  {
    LorvoroSDK.getInstance().sendRecordStop(accountId);
  }
  
  @Override
  public void onMessage(String paramString1, String paramString2)
  {
    LorvoroSDK.getInstance().sendRecordStart(0, accountId);
  }
  
  @Override
  public void onDataReady(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5) {}
  
  @Override
  public void onStart()
  {
    // Start reports code 106; finish broadcasts 107 without the account.
    LorvoroSDK.getInstance().sendRecordStart(106, accountId);
  }
  
  @Override
  public void onFinish()
  {
    LorvoroSDK.getInstance().sendStatusBroadcast(107);
  }

  @Override
  public void onRecordTooShort()
  {
  }
}
