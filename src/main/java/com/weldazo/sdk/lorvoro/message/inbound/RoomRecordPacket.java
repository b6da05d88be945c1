/*
 * Decodes a room record notice that holds only a session ID and a user ID. They are read as two
 * ints in that order and returned by the getters.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 聊天室记录通知（U2C_NOTIFY_ROOM_RECORD）
 */
public class RoomRecordPacket extends InboundPacket {

  private long sessionId;
  private long userId;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    sessionId = readInt(buf);
    userId = readInt(buf);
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
   * @return 用户 ID
   */
  public long getUserId() {
    return this.userId;
  }
}
