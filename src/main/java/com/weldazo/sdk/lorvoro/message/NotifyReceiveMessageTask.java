package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.session.ChatMessage;

/**
 * Runnable that hands one received chat message to every listener in the array.
 */
class NotifyReceiveMessageTask implements Runnable {

  /**
   * Instantiates a new Notify receive message task.
   *
   * @param messageManager the message manager
   * @param value          the value
   * @param message        the message
   */
  NotifyReceiveMessageTask(MessageManager messageManager, Object[] value, ChatMessage message) {
    super();
    this.messageManager = messageManager;
    this.value = value;
    this.message = message;
  }

  @Override
  public void run() {
    // Every listener receives the same ChatMessage instance, so a change made by one listener is
    // seen by the later ones.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSingleReceiveMessage(message);
    }
  }

  /**
   * The Message manager.
   */
  final MessageManager messageManager;
  private final Object[] value;
  private final ChatMessage message;
}
