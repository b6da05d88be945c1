/*
 * Sends text with a byte payload to the room on a background thread. Back on the UI thread, it
 * dismisses the optional progress dialog and reloads the chat list.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Dialog;
import android.os.AsyncTask;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.util.UUID;

class SendTextTask extends AsyncTask<Void, Void, Void>
{
  final RoomChatActivity activity;
  private final String text;
  private final byte[] payload;
  private final Dialog progressDialog;
  
  SendTextTask(RoomChatActivity paramRoomChatActivity, String paramString, byte[] paramArrayOfByte, Dialog paramDialog)
  {
    activity = paramRoomChatActivity;
    text = paramString;
    payload = paramArrayOfByte;
    progressDialog = paramDialog;
  }
  
  protected Void sendText(Void... paramVarArgs)
  {
    // A new random UUID string is made for each task run.
    LorvoroClient.getInstance().sendPicToRoom(activity.roomId, text, payload, UUID.randomUUID().toString());
    
    return null;
  }
  
  protected void onSendDone(Void paramVoid)
  {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    activity.refreshChatList();
  }
  
  @Override
  protected Void doInBackground(Void... paramVarArgs)
  {
    // The result is always null and serves only as a signal that the send is done.
    return sendText(paramVarArgs);
  }
  
  @Override
  protected void onPostExecute(Void paramVoid)
  {
    onSendDone(paramVoid);
  }
}
