/*
 * Decodes a mute notice into a one-byte error code and a message text. The text follows as a
 * one-byte length and then that many bytes.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.util.StringUtil;

/**
 * 禁言通知，带代码和消息（U2C_NOTIFY_SHUT_UP）
 */
public class ShutUpPacket extends InboundPacket {

  private int errorCode;
  private String errorMessage;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    errorCode = (int) readByte(buf);
    //errorMessage
    int messageLen = (int) readByte(buf);
    byte[] messageBytes = readBytes(buf, messageLen);
    // StringUtil.decodeString turns these bytes into the text that getErrorMessage returns.
    errorMessage = StringUtil.decodeString(messageBytes);

  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
