package com.rensavio.lorvoro.sdk.friends;

import android.os.AsyncTask;

import com.weldazo.lorvoro.chat.ChatHistoryDb;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

/**
 * Deletes a friend's recent chat entry and chat history off the UI thread, then refreshes the
 * friends UI.
 */
class DeleteFriendTask extends AsyncTask {
    final DeleteFriendConfirmListener owner;
    private final UserInfo friend;

    DeleteFriendTask(DeleteFriendConfirmListener deleteFriendConfirmListener, UserInfo userInfo) {
        owner = deleteFriendConfirmListener;
        friend = userInfo;
    }

    protected Void deleteFriend(Void... params) {
        // Deletes the recent chat entry first, then the full history, both for the current
        // session.
        ChatHistoryDb.getInstance()
                .deleteNearChat(LoginConfig.sessionId, friend.getUserId());
        ChatHistoryDb.getInstance()
                .deleteChat(LoginConfig.sessionId, friend.getUserId());
        return null;
    }

    /**
     * Runs on the UI thread after the background delete has finished.
     */
    protected void onDeleted(Void result) {
        super.onPostExecute(result);
        owner.owner.owner.owner.postCursorRefresh(owner.owner.owner.owner.cursor = LorvoroClient.getInstance().getFriendCursor());
        if (owner.owner.owner.owner.friendListTab != null) {
            owner.owner.owner.owner.friendListTab.updateFriends(LorvoroClient.getInstance().loadUserInfos(false));
        }
        if (owner.owner.owner.owner.mainActivity != null) {
            owner.owner.owner.owner.mainActivity.calcTotalUnread();
        }
        if (owner.owner.owner.owner.progressDialog != null) {
            // Cleared so the next delete prompt can show.
            owner.owner.owner.owner.progressDialog.dismiss();
            owner.owner.owner.owner.progressDialog = null;
        }
        // Asks the client for a fresh friend list, which can in turn fire onGetFriendList.
        LorvoroClient.getInstance().loadUserInfos(true);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return deleteFriend((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDeleted((Void) result);
    }
}
