package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.session.VoiceMessage;

/**
 * Runnable that delivers a received VoiceMessage through onSingleReceiveMessage, the same callback
 * name used for text messages.
 */
class NotifyReceiveSessionTask implements Runnable {

  /**
   * Instantiates a new Notify receive session task.
   *
   * @param messageManager the message manager
   * @param value          the value
   * @param _session       the session
   */
  NotifyReceiveSessionTask(MessageManager messageManager, Object[] value, VoiceMessage _session) {
    super();
    this.messageManager = messageManager;
    this.value = value;
    this.session = _session;
  }

  @Override
  public void run() {
    // This relies on SingleChatListener having an onSingleReceiveMessage method that accepts a
    // VoiceMessage.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSingleReceiveMessage(session);
    }
  }

  /**
   * The Message manager.
   */
  final MessageManager messageManager;
  private final Object[] value;
  private final VoiceMessage session;
}
