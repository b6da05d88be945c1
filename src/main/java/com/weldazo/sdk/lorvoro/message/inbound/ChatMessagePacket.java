package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 单聊消息通知（U2C_NOTIFY_CHAT_MSG）
 */
public class ChatMessagePacket extends InboundPacket {

  private long sessionId;
  private long seq;
  private int messageType;
  private long timestamp;
  private byte[] content;

  @Override
  protected void decode(byte[] buf, int off, int len) {

    // Order: session id, seq, type byte, timestamp, then a short giving the length of the payload
    // that follows.
    sessionId = readInt(buf);
    // Each reader call advances past what it read, so the order of these calls is the wire layout.
    seq = readInt(buf);
    // The type is a single byte widened to int.
    messageType = (int) readByte(buf);
    timestamp = readInt(buf);
    // The payload length is read as a short, so it can be larger than the byte-sized lengths used
    // in other packets.
    int l = (int) readShort(buf);
    // Exactly l bytes are taken as the content.
    content = readBytes(buf, l);
  }

  /**
   * 获取会话 ID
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
   * Getter.
   *
   * @return 类型
   */
  public int getMessageType() {
    return this.messageType;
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
   * Get timestamp long.
   *
   * @return the long
   */
  public long getTimestamp() {
    return this.timestamp;
  }

}
