/*
 * Decodes session setup data into a session ID, a timestamp and a one-byte flags value, read in
 * that order.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 会话初始化
 */
public class SessionInitPacket extends InboundPacket {

  /**
   * 会话ID
   */
  private long sessionId;
  /**
   * 建立时间
   */
  private long timestamp;
  /**
   * 会话标志
   */
  private int flags;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    sessionId = readInt(buf);
    timestamp = readInt(buf);
    flags = (int) readByte(buf);
  }

}
