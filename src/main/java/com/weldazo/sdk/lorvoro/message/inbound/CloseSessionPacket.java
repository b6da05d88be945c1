/*
 * Decodes a session-close notice into a session ID and a one-byte code. The ID goes through
 * setSessionId, so it can also be set without decoding.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 会话关闭
 */
public class CloseSessionPacket extends InboundPacket {

  private long sessionId;
  private int code;

  /**
   * Sets session id.
   *
   * @param value the value
   */
  public void setSessionId(long value) {
    this.sessionId = value;
  }

  @Override
  protected void decode(byte[] buf, int off, int len) {

    this.setSessionId(readInt(buf));
    code = (int) readByte(buf);

  }
}
