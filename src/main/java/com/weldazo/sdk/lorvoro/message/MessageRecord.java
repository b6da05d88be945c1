package com.weldazo.sdk.lorvoro.message;

/**
 * The type Message record.
 */
public class MessageRecord {

  /**
   * type and content have setters but no getters in this class, so only the timestamp can be read
   * back.
   */
  private int type;
  private long timestamp;
  private String content;

  /**
   * 获取时间戳
   *
   * @return timestamp
   */
  public long getTimestamp() {
    return this.timestamp;
  }

  /**
   * 设置类型
   *
   * @param value 类型
   */
  public void setType(int value) {
    this.type = value;
  }

  /**
   * 设置时间戳
   *
   * @param value 时间戳
   */
  public void setTimestamp(long value) {
    this.timestamp = value;
  }

  /**
   * 设置内容
   *
   * @param value 内容
   */
  public void setContent(String value) {
    this.content = value;
  }

}
