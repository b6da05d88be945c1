/*
 * Runnable that hands the friends list for account and groupId, with a true flag, to every
 * FriendCallback in the listener vector reached through owner.owner. The vector is locked for the
 * whole loop, and a listener that throws is logged so the others still run.
 */
package com.weldazo.sdk.lorvoro.session;

import java.util.List;
import java.util.Vector;

class FriendListSuccessTask implements Runnable {
  final FriendListCallback owner;

  private final String account;

  private final String groupId;

  private final List friends;

  FriendListSuccessTask(FriendListCallback owner, String account, String groupId, List friends) {
    this.owner = owner;
    this.account = account;
    this.groupId = groupId;
    this.friends = friends;
  }

  @Override
  public void run() {
    synchronized (owner.owner.listeners) {
      for (FriendCallback listener : (Vector<FriendCallback>) owner.owner.listeners) {
        try {
          listener.onGetFriendList(account, groupId, true, friends);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
