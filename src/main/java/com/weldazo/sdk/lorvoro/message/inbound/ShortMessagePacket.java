/*
 * Decodes a short message into a session ID, a type, a sequence number and content bytes. The type
 * is read before the sequence number.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 短消息通知（U2C_NOTIFY_SHORT_MSG）
 */
public class ShortMessagePacket extends InboundPacket {

  private long sessionId;
  private int messageType;
  private long seq;
  private byte[] content;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    this.sessionId = readInt(buf);
    this.messageType = (int) readByte(buf);
    this.seq = readInt(buf);
    // The content length is read with readShort, which is wider than the one-byte prefixes used
    // for names and voice data. A length of 300 reads 300 content bytes.
    int lenPayload = (int) readShort(buf);
    this.content = readBytes(buf, lenPayload);
  }

  /**
   * Getter.
   *
   * @return 会话 ID
   */
  public long getSessionId() {
    return this.sessionId;
  }

  /**
   * getter
   *
   * @return 序号
   */
  public long getSeq() {
    return this.seq;
  }

  /**
   * getter
   *
   * @return 数据
   */
  public byte[] getContent() {
    return this.content;
  }

  /**
   * Getter.
   *
   * @return 类型
   */
  public int getMessageType() {
    return this.messageType;
  }
}
