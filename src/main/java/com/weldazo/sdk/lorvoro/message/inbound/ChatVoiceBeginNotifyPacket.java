package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 单聊语音开始通知（U2C_NOTIFY_CHAT_VOICEBEGIN）
 */
public class ChatVoiceBeginNotifyPacket extends InboundPacket {

  private long sessionId;
  private long userId;
  private long roomId;

  /**
   * Three 4-byte ints in order: session, user, room.
   */
  @Override
  protected void decode(byte[] buf, int off, int len) {

    // These reads must stay in this order. Each consumes the next 4 bytes, 12 in all.
    sessionId = readInt(buf);
    userId = readInt(buf);
    roomId = readInt(buf);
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
   * Getter user id.
   *
   * @return 用户 ID
   */
  public long getUserId() {
    return this.userId;
  }

  /**
   * Getter room id.
   *
   * @return 房间 ID
   */
  public long getRoomId() {
    return this.roomId;
  }
}
