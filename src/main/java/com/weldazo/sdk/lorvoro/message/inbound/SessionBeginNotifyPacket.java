/*
 * Decodes a one-to-one session started by the other side into a session ID, a user ID and a
 * volume. They are read as three ints in that order.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 对方发起的单聊会话（U2C_NOTIFY_SESSION_BEGIN）
 */
public class SessionBeginNotifyPacket extends InboundPacket {

  private long sessionId;
  private long userId;
  private long volume;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    sessionId = readInt(buf);
    userId = readInt(buf);
    // The volume is read as a full int, not as a single byte like the state and code fields in
    // other packets.
    volume = readInt(buf);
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

  /**
   * getter
   *
   * @return 音量
   */
  public long getVolume() {
    return this.volume;
  }
}
