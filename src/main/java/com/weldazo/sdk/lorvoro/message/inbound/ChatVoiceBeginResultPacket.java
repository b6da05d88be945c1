/*
 * Decodes the answer to a one-to-one voice-begin request into a session ID, a room ID and a
 * one-byte state. The getters return these values once decode has run.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 单聊语音开始请求结果（U2C_RES_CHAT_VOICEBEGIN）
 */
public class ChatVoiceBeginResultPacket extends InboundPacket {

  private long sessionId;
  private long roomId;
  private int state;

  @Override
  protected void decode(byte[] buf, int off, int len) {

    sessionId = readInt(buf);
    roomId = readInt(buf);
    // The state is a single byte widened to int, and it is read last, after the two int fields.
    state = (int) readByte(buf);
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
   * @return 房间 ID
   */
  public long getRoomId() {
    return this.roomId;
  }

  /**
   * getter
   *
   * @return 状态
   */
  public int getState() {
    return this.state;
  }

}
