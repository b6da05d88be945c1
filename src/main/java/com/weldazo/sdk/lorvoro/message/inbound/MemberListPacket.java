/*
 * Decodes a member list whose first byte gives the number of entries. One FriendUpdate is built
 * per entry from a user ID, a sex value and a timestamp.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.lorvoro.model.FriendUpdate;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Member list packet.
 */
public class MemberListPacket extends InboundPacket {

  private List members;

  @Override
  protected void decode(byte[] buf, int off, int len) {

    // With n = 3, the loop reads three entries, each made of an int, a short and an int. With n =
    // 0 the loop does not run and the list stays empty.
    int n = (int) readByte(buf);
    members = new ArrayList(n);
    for (int i = 0; i < n; ++i) {
      FriendUpdate friendUpdate = new FriendUpdate();
      friendUpdate.setUserId(readInt(buf));
      friendUpdate.setSex(readShort(buf));
      friendUpdate.setTimestamp(readInt(buf));
      members.add(friendUpdate);
    }
  }

  /**
   * Get members list.
   *
   * @return the list
   */
  public List getMembers() {
    return members;
  }
}
