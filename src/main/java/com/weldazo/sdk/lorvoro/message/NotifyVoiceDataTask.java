package com.weldazo.sdk.lorvoro.message;

/**
 * Runnable that hands one chunk of voice data to every listener, with its time and a length that
 * may be shorter than the array.
 */
class NotifyVoiceDataTask implements Runnable {

  /**
   * Instantiates a new Notify voice data task.
   *
   * @param messageManager the message manager
   * @param value          the value
   * @param _time          the time
   * @param _data          the data
   * @param _len           the len
   */
  NotifyVoiceDataTask(MessageManager messageManager, Object[] value, long _time, byte[] _data, int _len) {
    this.messageManager = messageManager;
    this.value = value;
    this.time = _time;
    this.data = _data;
    this.length = _len;
  }

  @Override
  public void run() {
    // All listeners get the same byte array, so a change one of them makes to it is seen by the
    // listeners after it.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSingleNotifyVoiceData(time, data, length);
    }
  }

  /**
   * The Message manager.
   */
  final MessageManager messageManager;
  private final Object[] value;
  private final long time;
  private final byte[] data;
  private final int length;
}
