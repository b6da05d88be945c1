package com.weldazo.sdk.lorvoro.message;

/**
 * Runnable that tells every listener in the array that a single-chat voice stream ended, passing
 * the stored time.
 */
class NotifyVoiceEndTask implements Runnable {

  /**
   * Instantiates a new Notify voice end task.
   *
   * @param messageManager the message manager
   * @param value          the value
   * @param _time          the time
   */
  NotifyVoiceEndTask(MessageManager messageManager, Object[] value, long _time) {
    this.messageManager = messageManager;
    this.value = value;
    this.time = _time;
  }

  @Override
  public void run() {
    // Each element is cast to SingleChatListener; any other type throws ClassCastException and
    // stops the remaining listeners from being called.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSingleNotifyVoiceEnd(time);
    }
  }

  /**
   * The Message manager.
   */
  final MessageManager messageManager;
  private final Object[] value;
  private final long time;
}
