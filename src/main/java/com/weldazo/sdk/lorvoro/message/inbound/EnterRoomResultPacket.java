/*
 * Reads the gateway's answer to an enter-room request: the user id and a status.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 进入聊天室结果（U2C_RES_ENTER_ROOM）
 */
public class EnterRoomResultPacket extends InboundPacket {

  private long userId;
  private int status;

  /**
   * Each read call advances through buf, so the user id has to be read before the status.
   */
  @Override
  protected void decode(byte[] buf, int off, int len) {
    userId = readInt(buf);
    status = (int) readByte(buf);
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
  public int getStatus() {
    return this.status;
  }

}
