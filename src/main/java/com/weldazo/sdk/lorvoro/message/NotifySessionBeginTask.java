package com.weldazo.sdk.lorvoro.message;

/**
 * Runnable that reports a session start to every listener, with the status code and start and end
 * times given at construction.
 */
class NotifySessionBeginTask implements Runnable {

  /**
   * Instantiates a new Notify session begin task.
   *
   * @param messageManager the message manager
   * @param value          the value
   * @param status         the status
   * @param _startTime     the start time
   * @param _endTime       the end time
   */
  NotifySessionBeginTask(MessageManager messageManager, Object[] value, int status, long _startTime, long _endTime) {
    this.messageManager = messageManager;
    this.value = value;
    this.status = status;
    this.startTime = _startTime;
    this.endTime = _endTime;
  }

  @Override
  public void run() {
    // Listeners are called in array order; an empty array means nobody is notified and the task
    // does nothing.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSessionBegin(status, startTime, endTime);
    }
  }

  /**
   * The Message manager.
   */
  final MessageManager messageManager;
  private final Object[] value;
  private final int status;
  private final long startTime;
  private final long endTime;
}
