/*
 * Decodes a notice that voice in a room has ended. It carries the session ID and the user ID, read
 * as two ints in that order.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 聊天室语音结束通知（U2C_NOTIFY_ROOM_VOICEEND）
 */
public class RoomVoiceEndNotifyPacket extends InboundPacket {

  private long sessionId;
  private long userId;

  @Override
  protected void decode(byte[] buf, int off, int len) {

    sessionId = readInt(buf);
    userId = readInt(buf);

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
   * @return 用户 ID
   */
  public long getUserId() {
    return this.userId;
  }

}
