/*
 * Sends a picture file with its thumbnail to the room off the UI thread. doInBackground hands off
 * to sendFile, and onPostExecute, on the UI thread, hands off to onSendDone. The progress dialog
 * therefore stays up until the send call returns, and the chat list is reloaded after that.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Dialog;
import android.os.AsyncTask;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.io.File;
import java.util.UUID;

class SendFileTask extends AsyncTask<Void, Void, Void>
{
  final RoomChatActivity activity;
  private final String filePath;
  private final String fileName;
  private final String thumbPath;
  private final byte[] payload;
  private final Dialog progressDialog;
  
  SendFileTask(RoomChatActivity paramRoomChatActivity, String paramString1, String paramString2, String paramString3, byte[] paramArrayOfByte, Dialog paramDialog)
  {
    activity = paramRoomChatActivity;
    filePath = paramString1;
    fileName = paramString2;
    thumbPath = paramString3;
    payload = paramArrayOfByte;
    progressDialog = paramDialog;
  }
  
  protected Void sendFile(Void... paramVarArgs)
  {
    // Each run makes a fresh random UUID string for this send.
    LorvoroClient.getInstance().sendPicExToRoom(activity.roomId, new File(filePath), fileName, new File(thumbPath), UUID.randomUUID().toString(), payload);
    
    return null;
  }
  
  protected void onSendDone(Void paramVoid)
  {
    // A null dialog is allowed; the list is still refreshed.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    activity.refreshChatList();
  }
  
  @Override
  protected Void doInBackground(Void... paramVarArgs)
  {
    return sendFile(paramVarArgs);
  }
  
  @Override
  protected void onPostExecute(Void paramVoid)
  {
    onSendDone(paramVoid);
  }
}
