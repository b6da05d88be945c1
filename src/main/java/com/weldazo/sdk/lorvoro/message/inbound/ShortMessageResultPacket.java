/*
 * Decodes the result of sending a short message into a session ID and a one-byte status. They are
 * read in that order and returned by the getters.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 短消息发送结果（U2C_RES_SHORT_MSG）
 */
public class ShortMessageResultPacket extends InboundPacket {

  private long sessionId;
  private int status;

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
