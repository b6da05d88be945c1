/*
 * Decodes the answer to a one-to-one session-begin request: three ints for the session, user and
 * room IDs, then a one-byte code, all exposed through getters.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 单聊会话开始请求结果（U2C_RES_SESSION_BEGIN）
 */
public class SessionBeginResultPacket extends InboundPacket {

  private long sessionId;
  private long userId;
  private long roomId;
  private int code;

  @Override
  protected void decode(byte[] buf, int off, int len) {

    sessionId = readInt(buf);
    userId = readInt(buf);
    roomId = readInt(buf);
    // The code byte comes after the three IDs. Moving this read earlier would shift every field.
    code = (int) readByte(buf);

  }

  /**
   * getter
   *
   * @return 会话ID
   */
  public long getSessionId() {
    return this.sessionId;
  }

  /**
   * getter
   *
   * @return 用户ID
   */
  public long getUserId() {
    return this.userId;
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
   * Getter.
   *
   * @return 事件码
   */
  public int getCode() {
    return this.code;
  }

}
