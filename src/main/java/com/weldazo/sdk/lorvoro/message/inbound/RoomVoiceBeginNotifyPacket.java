/*
 * Reads the notice that someone in a room has begun speaking: the session id, the user id and the
 * mode.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 聊天室语音开始通知（U2C_NOTIFY_ROOM_VOICEBEGIN）
 */
public class RoomVoiceBeginNotifyPacket extends InboundPacket {

  private long sessionId;
  private long userId;
  private long mode;

  /**
   * The three values are read one after another from buf: session id, then user id, then mode.
   * Swapping the calls would swap the fields. Each value is stored as a long.
   */
  @Override
  protected void decode(byte[] buf, int off, int len) {
    sessionId = readInt(buf);
    userId = readInt(buf);
    mode = readInt(buf);
  }

  /**
   * Getter.
   *
   * @return 角色信息
   */
  public long getMode() {
    return this.mode;
  }

  /**
   * getter
   *
   * @return 用户 ID
   */
  public long getUserId() {
    return this.userId;
  }

  /**
   * getter
   *
   * @return 会话 ID
   */
  public long getSessionId() {
    return this.sessionId;
  }

}
