package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 聊天室语音开始请求结果（U2C_RES_ROOM_VOICEBEGIN）
 */
public class RoomVoiceBeginResultPacket extends InboundPacket {

  /**
   * Filled through setSessionId from a 4-byte field; it is the first thing read, so the code byte
   * below always sits right after it.
   */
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

  /**
   * The session id is set through the public setter, followed by a one-byte result code.
   */
  @Override
  protected void decode(byte[] buf, int off, int len) {

    this.setSessionId(readInt(buf));
    // The cast keeps code an int; the value is whatever the single byte held.
    code = (int) readByte(buf);
  }

  /**
   * Getter.
   *
   * @return 结果码
   */
  public int getCode() {
    return this.code;
  }

  /**
   * Getter session id long.
   *
   * @return 会话 ID
   */
  public long getSessionId() {
    return this.sessionId;
  }
}
