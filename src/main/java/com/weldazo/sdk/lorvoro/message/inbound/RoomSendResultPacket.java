/*
 * Decodes the result of sending a room message into a user ID and a one-byte code, read in that
 * order.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 聊天室消息发送结果（U2C_RES_ROOM_SENDMSG）
 */
public class RoomSendResultPacket extends InboundPacket {

  private long userId;
  private int code;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    userId = readInt(buf);
    code = (int) readByte(buf);
  }

  public int getCode() {
    return this.code;
  }

  public long getUserId() {
    return userId;
  }
}
