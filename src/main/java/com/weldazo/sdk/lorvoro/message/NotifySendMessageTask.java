package com.weldazo.sdk.lorvoro.message;

/**
 * Runnable that reports the result of sending a message, with its status, time and text, to every
 * listener.
 */
class NotifySendMessageTask implements Runnable {

  /**
   * Instantiates a new Notify send message task.
   *
   * @param messageManager the message manager
   * @param value          the value
   * @param status         the status
   * @param time           the time
   * @param text           the text
   */
  NotifySendMessageTask(MessageManager messageManager, Object[] value, int status, long time, String text) {
    super();
    this.messageManager = messageManager;
    this.value = value;
    this.status = status;
    this.time = time;
    this.text = text;
  }

  @Override
  public void run() {
    // A non-listener element throws ClassCastException, and the listeners after it are not called.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSingleSendMessage(status, time, text);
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
