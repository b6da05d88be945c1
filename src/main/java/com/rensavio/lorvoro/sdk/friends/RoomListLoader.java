/*
 * Runnable that refetches the client's room list into RoomListTab.roomList and installs a fresh
 * RoomAdapter, storing it for later notifications.
 */
package com.rensavio.lorvoro.sdk.friends;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class RoomListLoader implements Runnable {

    final RoomListTab tab;

    RoomListLoader(RoomListTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        this.tab.roomList = LorvoroClient.getInstance().getRoomInfos();
        tab.gridView.setAdapter(tab.adapter = new RoomAdapter(this.tab));
    }
}
