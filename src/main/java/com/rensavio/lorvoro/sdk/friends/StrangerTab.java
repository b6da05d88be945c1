package com.rensavio.lorvoro.sdk.friends;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.rensavio.lorvoro.sdk.MainActivity;
import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.message.SingleChatListener;
import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;

import java.util.List;

/**
 * Strangers tab of the main page: a grid over the friend cursor, the users chatted with who are not
 * friends; it reacts to friend and chat events, and supports a long-press delete mode.
 */
public class StrangerTab extends BaseTab implements SingleChatListener, FriendCallback {
    private View rootView;
    GridView gridView;
    /**
     * Replaced by successful friend events and by chat events from users outside the open chat.
     */
    Cursor cursor;
    AppContext host;
    FriendCursorAdapter adapter;
    Context context;
    /**
     * Id of the friend last confirmed for deletion; -1 until then.
     */
    long lastId = -1;
    /**
     * Non-null while a delete is in progress.
     */
    ProgressDialog progressDialog = null;
    /**
     * postCursorRefresh and the delayed adapter init both run through this handler.
     */
    Handler handler = new FriendTabHandler(this);
    FriendListTab friendListTab;
    MainActivity mainActivity;

    /**
     * Both arguments are only stored here.
     */
    public StrangerTab(MainActivity mainActivity, FriendListTab friendListTab) {
        this.friendListTab = friendListTab;
        this.mainActivity = mainActivity;
    }

    /**
     * Posted through the handler so the cursor swap and adapter update run on the UI thread,
     * whatever thread sent the event.
     */
    void postCursorRefresh(Cursor newCursor) {
        handler.post(new RefreshCursorRunnable(this, newCursor));
    }

    @Override
    public View createView(Context context) {
        // The view is inflated only once; later calls return the same root view.
        if (rootView == null) {
            // Inflated without a parent, so the layout root's own layout params are dropped.
            rootView = LayoutInflater.from(context).inflate(R.layout.lorvoro_tab_content, null);
            gridView = (GridView) rootView.findViewById(R.id.lorvoroGridTab);
            gridView.setOnItemLongClickListener(new FriendLongClickListener(this));
            gridView.setOnItemClickListener(new FriendClickListener(this));
            // The adapter is attached 100 ms later instead of inside this call.
            handler.postDelayed(new InitAdapterRunnable(this), 100);
        }
        return rootView;
    }

    @Override
    public void destroy() {
        // Removes both listeners, since attach and activate add them.
        LorvoroClient.getInstance().removeSingleChatListener((SingleChatListener) this);
        LorvoroClient.getInstance().removeFriendCallback((FriendCallback) this);
    }

    @Override
    public void attach(View view, AppContext appContext, Context context) {
        // The friend callback is added at attach time and stays until destroy; the chat listener
        // only lives between activate and deactivate.
        LorvoroClient.getInstance().addFriendCallback((FriendCallback) this);
        this.context = context;
        host = appContext;
    }

    @Override
    public void activate() {
        super.activate();
        // activate can run before the delayed adapter init has attached one.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Chat events are received only while the tab is active.
        LorvoroClient.getInstance().addSingleChatListener((SingleChatListener) this);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        LorvoroClient.getInstance().removeSingleChatListener((SingleChatListener) this);
    }

    @Override
    public Context getContext() {
        // Null until attach has run.
        return context;
    }

    public boolean isSelectionMode() {
        // Before the adapter exists, the tab is never in selection mode.
        if (adapter == null) {
            return false;
        }
        return adapter.isSelectionMode();
    }

    /**
     * Leaves delete mode and rebinds the cells; does nothing before the adapter exists.
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddFriend(String tag, String message, boolean success, long friendId) {
        if (success) {
            // The new cursor is kept in the field and also posted to the adapter; a failed add
            // changes nothing.
            postCursorRefresh(cursor = LorvoroClient.getInstance().getFriendCursor());
        }
    }

    @Override
    public void onDelFriend(String tag, String message, boolean success, long friendId) {
        if (success) {
            postCursorRefresh(cursor = LorvoroClient.getInstance().getFriendCursor());
        }
    }

    /**
     * Not used by this tab; only add, delete and list events replace the cursor.
     */
    @Override
    public void onGetFriendInfo(String tag, String message, boolean success, String info, long friendId,
            UserInfo userInfo) {
    }

    @Override
    public void onGetFriendList(String tag, String message, boolean success, List friends) {
        if (success) {
            postCursorRefresh(cursor = LorvoroClient.getInstance().getFriendCursor());
        }
    }

    /**
     * Not used by this tab.
     */
    @Override
    public void onGetOnlineList(String tag, String message, boolean success, List users) {
    }

    @Override
    public void onGetRecommandList(String tag, String message, boolean success, List users) {
    }

    @Override
    public void onGetRoomList(String tag, String message, boolean success, List rooms, int total) {
    }

    @Override
    public void onGetSelfInfo(String tag, String message, boolean success, UserProfile userProfile) {
        // Own profile changes can alter the bound cells, so they are rebound.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSessionBegin(int result, long sessionId, long userId) {
    }

    @Override
    public void onSingleNotifyVoiceBegin(VoiceMessage voiceMessage, long userId, long time) {
        // Voice from the friend currently being chatted with does not refresh the grid.
        if (!LorvoroClient.getInstance().isInChat(voiceMessage.getSendUserId())) {
            postCursorRefresh(cursor = LorvoroClient.getInstance().getFriendCursor());
        }
    }

    @Override
    public void onSingleNotifyVoiceData(long userId, byte[] data, int length) {
    }

    @Override
    public void onSingleNotifyVoiceEnd(long userId) {
    }

    @Override
    public void onSingleReceiveMessage(ChatMessage chatMessage) {
        // Messages from the friend currently being chatted with do not refresh the grid or its
        // unread badges.
        if (!LorvoroClient.getInstance().isInChat(chatMessage.getSendUserId())) {
            postCursorRefresh(cursor = LorvoroClient.getInstance().getFriendCursor());
        }
    }

    @Override
    public void onSingleReqVoiceBegin(int result, long userId, String message) {
    }

    @Override
    public void onSingleReqVoiceEnd(int result, long userId, String message) {
    }

    /**
     * Messages this user sends do not refresh the grid.
     */
    @Override
    public void onSingleSendMessage(int result, long userId, String message) {
    }
}
