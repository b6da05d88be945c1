package com.weldazo.sdk.lorvoro.message;

/**
 * Like NotifySessionBeginTask, but the status is never passed in; listeners always get 0 as the
 * status.
 */
class NotifySessionBeginDefaultTask implements Runnable {
  /**
   * Instantiates a new Notify session begin default task.
   *
   * @param _messageManager the message manager
   * @param _value          the value
   * @param _startTime      the start time
   * @param _endTime        the end time
   */
  NotifySessionBeginDefaultTask(MessageManager _messageManager, Object[] _value, long _startTime, long _endTime) {
    this.messageManager = _messageManager;
    this.value = _value;
    this.startTime = _startTime;
    this.endTime = _endTime;
  }

  @Override
  public void run() {
    // The literal 0 is sent as the status to every listener, whatever the session outcome was.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSessionBegin(0, startTime, endTime);
    }
  }

  /**
   * The Message manager.
   */
  final MessageManager messageManager;
  private final Object[] value;
  private final long startTime;
  private final long endTime;
}
