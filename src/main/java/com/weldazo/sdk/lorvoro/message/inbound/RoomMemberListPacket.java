/*
 * Decodes a room member list in this order: a session ID, a one-byte entry count, that many
 * MessageRecord entries, then a trailing mode byte. All of it is exposed through getters.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.message.MessageRecord;
import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.util.ArrayList;

/**
 * 聊天室成员列表
 */
public class RoomMemberListPacket extends InboundPacket {

  private long sessionId;
  private ArrayList members;
  private int mode;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    sessionId = readInt(buf);
    int n = (int) readByte(buf);
    this.members = new ArrayList(n);
    // Each entry is read as a timestamp int, a type byte, then a length byte and that many text
    // bytes. A wrong length therefore shifts every later entry and the mode byte.
    for (int i = 0; i < n; i++) {
      MessageRecord record = new MessageRecord();
      record.setTimestamp(readInt(buf));
      record.setType((int) readByte(buf));
      int l = (int) readByte(buf);
      record.setContent(StringUtil.decodeString(readBytes(buf, l)));
      members.add(record);
    }
    mode = (int) readByte(buf);
  }

  /**
   * getter
   *
   * @return 会话 ID
   */
  public long getSessionId() {
    return this.sessionId;
  }

  /**
   * getter
   *
   * @return 成员列表
   */
  public ArrayList getMembers() {
    return this.members;
  }

  /**
   * getter
   *
   * @return 模式
   */
  public int getMode() {
    return this.mode;
  }
}
