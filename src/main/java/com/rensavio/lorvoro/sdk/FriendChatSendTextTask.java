/*
 * Sends text with a byte payload to the friend session on a background thread and then marks the
 * session read there. Back on the UI thread, it dismisses the optional progress dialog and
 * schedules a scroll down.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Dialog;
import android.os.AsyncTask;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.util.UUID;

class FriendChatSendTextTask extends AsyncTask<Void, Void, Void>
{
  final FriendChatActivity activity;
  private final String text;
  private final byte[] payload;
  private final Dialog progressDialog;
  
  FriendChatSendTextTask(FriendChatActivity paramFriendChatActivity, String paramString, byte[] paramArrayOfByte, Dialog paramDialog)
  {
    activity = paramFriendChatActivity;
    text = paramString;
    payload = paramArrayOfByte;
    progressDialog = paramDialog;
  }
  
  protected Void sendText(Void... paramVarArgs)
  {
    // A new random UUID string is made for each task run.
    LorvoroClient.getInstance().sendPicToSession(activity.friendId, text, payload, UUID.randomUUID().toString());
    activity.markSessionRead();
    
    return null;
  }
  
  protected void onSendDone(Void paramVoid)
  {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    activity.scheduleScrollDown();
  }
  
  @Override
  protected Void doInBackground(Void... paramVarArgs)
  {
    // The result is always null; onPostExecute uses it only as a signal that the send is done.
    return sendText(paramVarArgs);
  }
  
  @Override
  protected void onPostExecute(Void paramVoid)
  {
    onSendDone(paramVoid);
  }
}
