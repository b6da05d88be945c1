/*
 * Decodes the answer to a room voice-end request into a user ID and a one-byte status. Unlike most
 * result packets here, it carries no session ID.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 聊天室语音结束请求结果（U2C_RES_ROOM_VOICEEND）
 */
public class RoomVoiceEndResultPacket extends InboundPacket {

  private long userId;
  private int status;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    userId = readInt(buf);
    status = (int) readByte(buf);
  }

  /**
   * Getter.
   *
   * @return 状态码
   */
  public int getStatus() {
    return this.status;
  }

  /**
   * Getter user id long.
   *
   * @return 用户 ID
   */
  public long getUserId() {
    return this.userId;
  }
}
