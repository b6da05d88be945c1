package com.weldazo.sdk.lorvoro.message;

/**
 * Runnable that reports the end of a voice request, with its status, time and text, to every
 * listener.
 */
class NotifyReqVoiceEndTask implements Runnable {

  /**
   * Instantiates a new Notify req voice end task.
   *
   * @param messageManager the message manager
   * @param value          the value
   * @param status         the status
   * @param time           the time
   * @param text           the text
   */
  NotifyReqVoiceEndTask(MessageManager messageManager, Object[] value, int status, long time, String text) {
    super();
    this.messageManager = messageManager;
    this.value = value;
    this.status = status;
    this.time = time;
    this.text = text;
  }

  @Override
  public void run() {
    // An empty listener array makes this a no-op; a null array throws NullPointerException when
    // run.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSingleReqVoiceEnd(status, time, text);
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
