package com.weldazo.sdk.lorvoro.message;

/**
 * Runnable that reports the start of a voice request, with its status, time and text, to every
 * listener.
 */
class NotifyReqVoiceBeginTask implements Runnable {

  /**
   * Instantiates a new Notify req voice begin task.
   *
   * @param messageManager the message manager
   * @param value          the value
   * @param status         the status
   * @param time           the time
   * @param text           the text
   */
  NotifyReqVoiceBeginTask(MessageManager messageManager, Object[] value, int status, long time, String text) {
    super();
    this.messageManager = messageManager;
    this.value = value;
    this.status = status;
    this.time = time;
    this.text = text;
  }

  @Override
  public void run() {
    // The listeners are called in the order of the array captured at construction time.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSingleReqVoiceBegin(status, time, text);
    }
  }

  /**
   * The Message manager.
   */
  final MessageManager messageManager;
  private final Object[] value;
  private final int status;
  private final long time;
  private final String text;
}
