/*
 * Decodes a kick notice into a user ID and a reason text, read as an int followed by a
 * length-prefixed string.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.util.StringUtil;

/**
 * 被踢出聊天室，带原因（U2C_NOTIFY_KICKED）
 */
public class KickedPacket extends InboundPacket {

  private long userId;
  private String text;

  @Override
  protected void decode(byte[] buf, int off, int len) {

    userId = readInt(buf);
    // A one-byte length comes before the text. With a length of 5, the next five bytes go to
    // StringUtil.decodeString.
    int lenText = (int) readByte(buf);
    byte[] textBytes = readBytes(buf, lenText);
    text = StringUtil.decodeString(textBytes);
  }

  /**
   * Getter.
   *
   * @return 文本内容
   */
  public String getText() {
    return this.text;
  }

  /**
   * Getter.
   *
   * @return 用户 ID
   */
  public long getUserId() {
    return this.userId;
  }

}
