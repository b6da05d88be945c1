/*
 * Runnable posted when RoomListSuccessTask throws, reaching the client through owner.owner. It
 * reports failure, a null list and the callback's page number to every FriendCallback, and leaves
 * roomsLoading alone because the success task clears it itself.
 */
package com.weldazo.sdk.lorvoro.session;

import java.util.Vector;

class RoomListFailTask implements Runnable {
  final RoomListSuccessTask owner;

  private final String roomId;

  private final String ownerId;

  RoomListFailTask(RoomListSuccessTask owner, String roomId, String ownerId) {
    this.owner = owner;
    this.roomId = roomId;
    this.ownerId = ownerId;
  }

  @Override
  public void run() {
    synchronized (owner.owner.session.listeners) {
      for (FriendCallback listener : (Vector<FriendCallback>) owner.owner.session.listeners) {
        try {
          listener.onGetRoomList(roomId, ownerId, false, null, owner.owner.getPageNumber());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
