package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 聊天室消息通知（U2C_NOTIFY_ROOM_MSG）
 */
public class RoomMessagePacket extends InboundPacket {

  private long sessionId;
  private long seq;
  private int messageType;
  private long timestamp;
  private byte[] content;

  /**
   * The type byte comes before seq here, while ChatMessagePacket reads seq first; swapping the order
   * would shift every field that follows.
   */
  @Override
  protected void decode(byte[] buf, int off, int len) {
    // Session, type byte, seq and timestamp come first, 4 + 1 + 4 + 4 = 13 bytes, before the
    // 2-byte length.
    this.sessionId = readInt(buf);
    this.messageType = (int) readByte(buf);
    this.seq = readInt(buf);
    this.timestamp = readInt(buf);
    // A short gives the payload length, which is read last.
    int l = (int) readShort(buf);
    // Exactly l bytes are taken as the encoded content.
    this.content = readBytes(buf, l);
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
   * Getter.
   *
   * @return 编码数据
   */
  public byte[] getContent() {
    return this.content;
  }

  /**
   * getter
   *
   * @return 时间戳
   */
  public long getTimestamp() {
    return this.timestamp;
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
   * Getter.
   *
   * @return 序号
   */
  public long getSeq() {
    return this.seq;
  }
}
