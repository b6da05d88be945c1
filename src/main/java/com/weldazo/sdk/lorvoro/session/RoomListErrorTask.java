/*
 * Runnable posted on a room-list failure. It tells every FriendCallback in the client's listeners
 * that the list failed, with a null list and the callback's page number, then clears roomsLoading
 * after the loop.
 */
package com.weldazo.sdk.lorvoro.session;

import java.util.Vector;

class RoomListErrorTask implements Runnable {
  final RoomListCallback owner;

  private final String roomId;

  private final String ownerId;

  RoomListErrorTask(RoomListCallback owner, String roomId, String ownerId) {
    this.owner = owner;
    this.roomId = roomId;
    this.ownerId = ownerId;
  }

  @Override
  public void run() {
    synchronized (owner.session.listeners) {
      for (FriendCallback listener : (Vector<FriendCallback>) owner.session.listeners) {
        try {
          listener.onGetRoomList(roomId, ownerId, false, null, owner.getPageNumber());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    owner.session.roomsLoading = false;
  }
}
