package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 离开聊天室结果（U2C_RES_LEAVE_ROOM）
 */
public class LeaveRoomResultPacket extends InboundPacket {

  private long sessionId;
  private int code;

  /**
   * Sets session id.
   *
   * @param value the value
   */
  public void setSessionId(long value) {
    // Also called from decode, so an override changes how the decoded session id is stored.
    this.sessionId = value;
  }

  @Override
  protected void decode(byte[] buf, int off, int len) {

    // The session id goes through the public setter, so it can also be changed after decode.
    this.setSessionId(readInt(buf));
    // The one-byte code follows the 4-byte session id.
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
