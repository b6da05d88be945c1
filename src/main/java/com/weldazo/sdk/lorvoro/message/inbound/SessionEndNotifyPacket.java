/*
 * Decodes the end of a one-to-one session into a session ID and a user ID. They are read as two
 * ints in that order and returned by the getters.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 单聊会话结束（U2C_NOTIFY_SESSION_END）
 */
public class SessionEndNotifyPacket extends InboundPacket {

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
