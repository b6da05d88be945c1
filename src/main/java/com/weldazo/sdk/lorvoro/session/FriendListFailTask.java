/*
 * Runnable that tells every FriendCallback in the listener vector reached through owner.owner that
 * the friend list for account and groupId failed, passing false and a null list. A listener that
 * throws is logged and the rest still run.
 */
package com.weldazo.sdk.lorvoro.session;

import java.util.Vector;

class FriendListFailTask implements Runnable {
  final FriendListCallback owner;

  private final String account;

  private final String groupId;

  FriendListFailTask(FriendListCallback owner, String account, String groupId) {
    this.owner = owner;
    this.account = account;
    this.groupId = groupId;
  }

  @Override
  public void run() {
    synchronized (owner.owner.listeners) {
      for (FriendCallback listener : (Vector<FriendCallback>) owner.owner.listeners) {
        try {
          listener.onGetFriendList(account, groupId, false, null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
