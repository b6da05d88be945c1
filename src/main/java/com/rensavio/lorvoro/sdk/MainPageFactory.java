package com.rensavio.lorvoro.sdk;

import com.rensavio.lorvoro.sdk.friends.FriendTab;
import com.rensavio.lorvoro.sdk.friends.FriendTab2;
import com.rensavio.lorvoro.sdk.friends.RoomListTab;
import com.rensavio.lorvoro.sdk.friends.Tab;
import com.rensavio.lorvoro.sdk.friends.TabProvider;

/**
 * 主页面管理
 */
class MainPageFactory implements TabProvider {
    final MainActivity activity;

    FriendTab2 store;

    MainPageFactory(MainActivity activity) {
        this.activity = activity;
        this.store = new FriendTab2();
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Tab getTab(int position) {
        switch (position) {
            case 0:
                RoomListTab roomListTab = new RoomListTab();
                this.activity.roomListPanel = roomListTab;
                return roomListTab;
            case 1:
                FriendTab2 tab = this.store;
                this.activity.roomPanel = tab;
                return tab;
            case 2:
                FriendTab friend = new FriendTab(activity,store);
                this.activity.friendPanel = friend;
                return friend;
        }
        return null;
    }
}
