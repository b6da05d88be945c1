package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 会话状态变更
 */
public class SessionStatusPacket extends InboundPacket {

  private long sessionId;
  private int status;

  /**
   * Reads a 4-byte session id followed by a single status byte.
   */
  @Override
  protected void decode(byte[] buf, int off, int len) {
    this.sessionId = readInt(buf);
    this.status = (int) readByte(buf);
  }

  /**
   * Get session id long.
   *
   * @return the long
   */
  public long getSessionId() {
    return this.sessionId;
  }

  /**
   * Getter.
   *
   * @return 状态
   */
  public int getStatus() {
    return this.status;
  }

}
