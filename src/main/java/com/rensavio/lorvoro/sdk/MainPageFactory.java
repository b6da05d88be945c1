package com.rensavio.lorvoro.sdk;

import com.rensavio.lorvoro.sdk.friends.FriendListTab;
import com.rensavio.lorvoro.sdk.friends.RoomListTab;
import com.rensavio.lorvoro.sdk.friends.StrangerTab;
import com.rensavio.lorvoro.sdk.friends.Tab;
import com.rensavio.lorvoro.sdk.friends.TabProvider;

/**
 * 主页面管理
 */
class MainPageFactory implements TabProvider {
    final MainActivity activity;

    FriendListTab friendListTab;

    MainPageFactory(MainActivity activity) {
        this.activity = activity;
        this.friendListTab = new FriendListTab();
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
                FriendListTab tab = this.friendListTab;
                this.activity.friendPanel = tab;
                return tab;
            case 2:
                StrangerTab strangerTab = new StrangerTab(activity,friendListTab);
                this.activity.strangerPanel = strangerTab;
                return strangerTab;
        }
        return null;
    }
}
