/*
 * Decodes the answer to a one-to-one voice-end request into a session ID, a room ID and a member
 * count. They are read in that order and returned by the getters.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 单聊语音结束请求结果（U2C_RES_CHAT_VOICEEND）
 */
public class ChatVoiceEndResultPacket extends InboundPacket {

  private long sessionId;
  private long roomId;
  private int memberCount;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    sessionId = readInt(buf);
    roomId = readInt(buf);
    // The member count takes a single byte on the wire, unlike the two int fields read before it.
    memberCount = (int) readByte(buf);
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
   * @return 成员数
   */
  public int getMemberCount() {
    return this.memberCount;
  }

}
