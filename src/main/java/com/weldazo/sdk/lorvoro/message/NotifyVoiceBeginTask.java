package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.session.VoiceMessage;

/**
 * Runnable that reports a voice message starting, with its start and end times, to every listener.
 */
class NotifyVoiceBeginTask implements Runnable {

  /**
   * Instantiates a new Notify voice begin task.
   *
   * @param messageManager the message manager
   * @param value          the value
   * @param _message       the message
   * @param _startTime     the start time
   * @param _endTime       the end time
   */
  NotifyVoiceBeginTask(MessageManager messageManager, Object[] value, VoiceMessage _message, long _startTime, long _endTime) {
    this.messageManager = messageManager;
    this.value = value;
    // The field is named session but holds the VoiceMessage passed in as _message.
    this.session = _message;
    this.startTime = _startTime;
    this.endTime = _endTime;
  }

  @Override
  public void run() {
    // All listeners receive the same VoiceMessage instance and the same pair of times.
    for (Object anIValue : value) {
      ((SingleChatListener) anIValue).onSingleNotifyVoiceBegin(session, startTime, endTime);
    }
  }

  /**
   * The Message manager.
   */
  final MessageManager messageManager;
  private final Object[] value;
  private final VoiceMessage session;
  private final long startTime;
  private final long endTime;
}
