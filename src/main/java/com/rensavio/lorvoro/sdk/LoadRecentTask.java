/*
 * Pull-to-refresh loader for the room. It fetches room logs in the background with a count of 5
 * and passes each entry to RoomSessionManager.revokeMessage. It then refreshes the chat list and
 * posts RefreshCompleteRunnable to finish the pull.
 */
package com.rensavio.lorvoro.sdk;

import android.os.AsyncTask;

import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.RoomSessionManager;

import java.util.Iterator;
import java.util.List;

class LoadRecentTask extends AsyncTask<Void, Void, List>
{
  final RefreshListener listener;
  
  LoadRecentTask(RefreshListener paramRefreshListener)
  {
    listener = paramRefreshListener;
  }
  
  protected List queryRecentList(Void... paramVarArgs)
  {
    // The client's current timestamp is the reference point for the query, and the room id comes
    // from the activity behind the listener.
    return LorvoroClient.getInstance().getRoomLogs(listener.activity.roomId, LorvoroClient.getInstance().getTimestamp(), 5);
  }
  
  protected void onListLoaded(List paramList)
  {
    super.onPostExecute(paramList);
    // A null result skips both the message handling and the list refresh.
    if (paramList != null)
    {
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        ChatMessage localChatMessage = (ChatMessage)localIterator.next();
        RoomSessionManager.getInstance().revokeMessage(localChatMessage);
      }
      listener.activity.refreshChatListDelayed();
    }
    // Posted on both paths, so the refresh indicator is always ended and imageTask cleared.
    listener.activity.handler.post(new RefreshCompleteRunnable(this));
  }
  
  @Override
  protected List doInBackground(Void... paramVarArgs)
  {
    return queryRecentList(paramVarArgs);
  }
  
  @Override
  protected void onPostExecute(List paramList)
  {
    onListLoaded(paramList);
  }
}
