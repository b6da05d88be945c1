package com.weldazo.sdk.lorvoro.message.inbound;

import com.weldazo.sdk.lorvoro.packet.inbound.InboundPacket;

/**
 * 音频数据
 */
public class VoicePacket extends InboundPacket {

  private long sessionId;
  private long userId;
  private byte[] voiceData;
  private int channel;

  @Override
  protected void decode(byte[] buf, int off, int len) {

    // Here the channel byte comes before the length byte, and the payload bytes come last.
    sessionId = readInt(buf);
    userId = readInt(buf);
    channel = readByte(buf);
    // The payload length is a single byte; for example 20 means the next 20 bytes are read as
    // voiceData.
    int lenPayload = (int) readByte(buf);
    voiceData = readBytes(buf, lenPayload);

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
   * @return 用户 ID
   */
  public long getUserId() {
    return this.userId;
  }

  /**
   * getter
   *
   * @return 数据
   */
  public byte[] getVoiceData() {
    return this.voiceData;
  }

  /**
   * Getter.
   *
   * @return the channel
   */
  public int getChannel() {
    return this.channel;
  }

}
