/*
 * Decodes one chunk of room voice data: a session ID and a sequence number, a flags byte, then a
 * length-prefixed block of voice bytes.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 聊天室语音数据（U2C_NOTIFY_ROOM_VOICEDATA）
 */
public class RoomVoiceDataPacket extends InboundPacket {

  private long sessionId;
  private long seq;
  private int flags;
  private byte[] voiceData;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    this.sessionId = readInt(buf);
    this.seq = readInt(buf);
    this.flags = (int) readByte(buf);
    // The voice length is a single byte. With a length of 40, the next 40 bytes become voiceData.
    int l = (int) readByte(buf);
    this.voiceData = readBytes(buf, l);
  }

  /**
   * getter
   *
   * @return 数据
   */
  public byte[] getVoiceData() {
    return this.voiceData;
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
   * @return 会话 ID
   */
  public long getSessionId() {
    return this.sessionId;
  }

  /**
   * getter
   *
   * @return 标志位
   */
  public int getFlags() {
    return this.flags;
  }

}
