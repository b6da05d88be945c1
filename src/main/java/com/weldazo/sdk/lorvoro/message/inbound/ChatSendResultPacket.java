/*
 * Decodes the result of sending a one-to-one chat message into a session ID, a user ID and a
 * state. All three stay at their zero defaults until decode runs.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 单聊消息发送结果（U2C_RES_CHAT_SENDMSG）
 */
public class ChatSendResultPacket extends InboundPacket {

  private long sessionId;
  private long userId;
  private int state;

  @Override
  protected void decode(byte[] buf, int off, int len) {

    // Each read takes only buf, so the fields come out in the order of these calls. Swapping two
    // lines changes which bytes fill which field.
    sessionId = readInt(buf);
    userId = readInt(buf);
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
   * @return 用户 ID
   */
  public long getUserId() {
    return this.userId;
  }

  /**
   * Getter.
   *
   * @return 状态
   */
  public int getState() {
    return this.state;
  }

}
