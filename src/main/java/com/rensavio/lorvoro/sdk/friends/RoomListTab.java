/*
 * Tab that shows the client's rooms in a grid and keeps them current. attach must run before
 * createView: it registers the login and friend callbacks and supplies the context and activity
 * that the adapter and click listener use. createView builds the view once and posts a
 * RoomListLoader; later list changes arrive as RoomListUpdater posts from login success,
 * reloadRooms or a successful room list callback. destroy removes both callbacks.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.rensavio.lorvoro.sdk2.R;
import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.lorvoro.model.UserInfo;
import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.login.LoginError;
import com.weldazo.sdk.lorvoro.login.LoginListener;
import com.weldazo.sdk.lorvoro.session.FriendCallback;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.util.GraphicsUtil;

import java.util.List;

public class RoomListTab extends BaseTab implements LoginListener, FriendCallback {

    /**
     * Static handle to the tab whose view was built most recently; it is set in createView.
     */
    public static RoomListTab instance = null;
    /**
     * RoomAdapter reads this on every bind; it is replaced in attach, by RoomListLoader and by
     * RoomListUpdater.
     */
    List roomList;
    RoomAdapter adapter;
    Context context;
    AppContext activity;
    GridView gridView;
    /**
     * Fixed colours; RoomAdapter uses entry 3 as the fallback background for a room head.
     */
    int[] levelColors = {GraphicsUtil.toRgbColor(15883140), GraphicsUtil.toRgbColor(16163117), GraphicsUtil.toRgbColor(13287967), GraphicsUtil.toRgbColor(6735333)};
    int index = 0;
    /**
     * Bound to the looper of the thread that constructs the tab; the loader and updater runnables
     * are posted through it.
     */
    Handler handler = new RoomTabHandler(this);
    private View contentView;

    private void updateRooms(List list) {
        // Posting defers both the list swap and the adapter notification to the handler's thread.
        this.handler.post(new RoomListUpdater(this, list));
    }

    @Override
    public View createView(Context container) {
        // The view is built only once; later calls just refresh the existing adapter and return
        // the same view.
        if (this.contentView == null) {
            instance = this;
            this.contentView = LayoutInflater.from(container).inflate(R.layout.lorvoro_tab_content, null);
            this.gridView = (GridView) this.contentView.findViewById(R.id.lorvoroGridTab);
            this.gridView.setOnItemClickListener(new RoomItemClickListener(this, container));
            // The loader is queued rather than run here, so the fetch and the adapter install
            // happen after this call, once the handler's queue reaches them.
            handler.postDelayed(new RoomListLoader(this), 0);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        return this.contentView;
    }

    @Override
    public void destroy() {
        LorvoroClient.getInstance().removeFriendCallback((FriendCallback) this);
        LorvoroClient.getInstance().removeLoginListener((LoginListener) this);
    }

    @Override
    public void attach(View container, AppContext activity, Context context) {
        LorvoroClient.getInstance().addFriendCallback((FriendCallback) this);
        LorvoroClient.getInstance().addLoginListener((LoginListener) this);
        this.context = context;
        this.activity = activity;
        // Initial list, which RoomListLoader replaces when it runs.
        this.roomList = LorvoroClient.getInstance().getRoomInfos();
    }

    @Override
    public void activate() {
        super.activate();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onLoginFailed(LoginError error) {

    }

    @Override
    public void onLoginCanceled() {

    }

    @Override
    public void onLoginSuccess() {
        this.updateRooms(LorvoroClient.getInstance().getRoomInfos());
    }

    @Override
    public void onLogout(LoginError error) {

    }

    public void reloadRooms() {
        // resetRoomInfos runs before getRoomInfos, and the result is posted as the new list.
        LorvoroClient.getInstance().resetRoomInfos();
        this.updateRooms(LorvoroClient.getInstance().getRoomInfos());
    }

    @Override
    public void onGetFriendList(String errorcode, String errormsg, boolean success, List friendInfoList) {

    }

    @Override
    public void onGetRoomList(String errorcode, String errormsg, boolean success, List roomInfoList, int objectType) {
        // On success the tab's current roomList is posted through updateRooms, which triggers an
        // adapter refresh.
        if (success) {
            this.updateRooms(roomList);
        }
    }

    @Override
    public void onGetOnlineList(String errorcode, String errormsg, boolean success, List friendInfoList) {

    }

    @Override
    public void onGetFriendInfo(String errorcode, String errormsg, boolean success, String userName, long userIndex, UserInfo userInfo) {

    }

    @Override
    public void onGetSelfInfo(String errorcode, String errormsg, boolean success, UserProfile userProfile) {

    }

    @Override
    public void onGetRecommandList(String errorcode, String errormsg, boolean success, List friendInfoList) {

    }

    @Override
    public void onAddFriend(String errorcode, String errormsg, boolean success, long userIndex) {

    }

    @Override
    public void onDelFriend(String errorcode, String errormsg, boolean success, long userIndex) {

    }

}
