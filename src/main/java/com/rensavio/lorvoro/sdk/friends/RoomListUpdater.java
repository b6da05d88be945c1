/*
 * Runnable that replaces RoomListTab.roomList with the given list and notifies the adapter if
 * RoomListLoader has installed one yet.
 */
package com.rensavio.lorvoro.sdk.friends;

import java.util.List;

class RoomListUpdater implements Runnable {

    final RoomListTab tab;
    private final List rooms;

    RoomListUpdater(RoomListTab tab, List rooms) {
        this.tab = tab;
        this.rooms = rooms;
    }

    @Override
    public void run() {
        tab.roomList = this.rooms;
        if (tab.adapter != null) {
            tab.adapter.notifyDataSetChanged();
        }
    }
}
