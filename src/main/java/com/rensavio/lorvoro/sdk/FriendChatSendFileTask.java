/*
 * Sends a picture file with its thumbnail to the friend session off the UI thread. AsyncTask runs
 * doInBackground, which hands off to sendFile, and then onPostExecute on the UI thread, which
 * hands off to onSendDone. Because of that order, the progress dialog stays up until the send call
 * returns, and only then is the list scrolled down.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Dialog;
import android.os.AsyncTask;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

import java.io.File;
import java.util.UUID;

class FriendChatSendFileTask extends AsyncTask<Void, Void, Void>
{
  final FriendChatActivity activity;
  private final String filePath;
  private final String fileName;
  private final String thumbPath;
  private final byte[] payload;
  private final Dialog progressDialog;
  
  FriendChatSendFileTask(FriendChatActivity paramFriendChatActivity, String paramString1, String paramString2, String paramString3, byte[] paramArrayOfByte, Dialog paramDialog)
  {
    activity = paramFriendChatActivity;
    filePath = paramString1;
    fileName = paramString2;
    thumbPath = paramString3;
    payload = paramArrayOfByte;
    progressDialog = paramDialog;
  }
  
  protected Void sendFile(Void... paramVarArgs)
  {
    // Each run makes a fresh random UUID string for this send.
    LorvoroClient.getInstance().sendPicExToSession(activity.friendId, new File(filePath), fileName, new File(thumbPath), UUID.randomUUID().toString(), payload);
    // markSessionRead runs on the background thread, after the send call returns.
    activity.markSessionRead();
    
    return null;
  }
  
  protected void onSendDone(Void paramVoid)
  {
    // A null dialog is allowed; the scroll still happens.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    activity.scheduleScrollDown();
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
