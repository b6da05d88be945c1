/*
 * Decodes a nickname sent as a one-byte length followed by that many bytes.
 * StringUtil.decodeString turns those bytes into a String.
 */
package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;
import com.weldazo.sdk.lorvoro.util.StringUtil;

/**
 * 设置名称
 */
public class NicknamePacket extends InboundPacket {

  private String nickname;

  @Override
  protected void decode(byte[] buf, int off, int len) {
    int nickLen = (int) readByte(buf);
    byte[] nicknameBytes = readBytes(buf, nickLen);
    nickname = StringUtil.decodeString(nicknameBytes);
  }
}
