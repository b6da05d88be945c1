/*
 * Runnable run on the client's handler after a room list arrives. It merges the fetched rooms into
 * the caller's list, records a count on that list's first RoomInfo, and passes the list to every
 * FriendCallback.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.lorvoro.model.RoomInfo;

import java.util.List;
import java.util.Vector;

class RoomListSuccessTask implements Runnable {

    final RoomListCallback owner;

    private final List rooms;

    private final String roomId;

    private final String ownerId;

    RoomListSuccessTask(RoomListCallback owner, List rooms, String roomId, String ownerId) {
        this.owner = owner;
        this.rooms = rooms;
        this.roomId = roomId;
        this.ownerId = ownerId;
    }

    @Override
    public void run() {
        try {
            synchronized (owner.session.listeners) {
                // The first RoomInfo's status is set to -1 when no rooms came back, otherwise
                // raised by the count: status 10 with 5 new rooms becomes 15.
                if (owner.getRooms().size() == 0) {
                    ((RoomInfo) rooms.get(0)).setRoomStatus(-1);
                } else {
                    ((RoomInfo) rooms.get(0)).setRoomStatus(((RoomInfo) rooms.get(0)).getRoomStatus() + owner.getRooms().size());
                }
                rooms.addAll(owner.getRooms());
                for (FriendCallback listener : (Vector<FriendCallback>) owner.session.listeners) {
                    try {
                        listener.onGetRoomList(roomId, ownerId, true, rooms, owner.getPageNumber() );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the merge or the listener loop is reported as a failure by posting
            // a RoomListFailTask.
            owner.session.handler.post(new RoomListFailTask(this, roomId, ownerId));
        }
        // Reached on both the success and exception paths, so the loading flag is cleared either
        // way.
        owner.session.roomsLoading = false;
    }

}
