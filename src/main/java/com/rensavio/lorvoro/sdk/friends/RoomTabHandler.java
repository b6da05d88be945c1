/*
 * Handler for RoomListTab: message code 5566 refreshes the room adapter once one exists, and every
 * other message is ignored. Posted runnables run without reaching handleMessage.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.os.Handler;
import android.os.Message;

class RoomTabHandler extends Handler {

    final RoomListTab tab;

    RoomTabHandler(RoomListTab tab) {
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 5566:
                if (this.tab.adapter != null) {
                    this.tab.adapter.notifyDataSetChanged();
                }
            default:
                break;
        }
    }
}
