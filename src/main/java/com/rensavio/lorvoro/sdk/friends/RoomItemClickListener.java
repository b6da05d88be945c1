/*
 * Routes grid taps: when room creation is allowed, cell 0 opens CreateRoomActivity, and every
 * other tap opens RoomChatActivity with the room's id and name as extras.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rensavio.lorvoro.sdk.CreateRoomActivity;
import com.rensavio.lorvoro.sdk.RoomChatActivity;
import com.weldazo.lorvoro.model.RoomInfo;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class RoomItemClickListener implements AdapterView.OnItemClickListener {

    final RoomListTab tab;
    private final Context context;

    RoomItemClickListener(RoomListTab tab, Context context) {
        this.tab = tab;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
        // Without create permission, cell 0 is already a real room because RoomAdapter shifts
        // positions by one, so that tap takes the chat branch.
        if (index == 0 && LorvoroClient.getInstance().canCreateRoom()) {
            Intent intent = new Intent(context, CreateRoomActivity.class);
            this.tab.activity.startActivity(intent);
        } else {
            RoomInfo room = (RoomInfo) tab.gridView.getItemAtPosition(index);
            Intent intent = new Intent(context, RoomChatActivity.class);
            intent.putExtra("extra_roomID", room.getRoomId());
            intent.putExtra("extra_roomName", room.getRoomName());
            this.tab.activity.startActivity(intent);
        }
    }
}
