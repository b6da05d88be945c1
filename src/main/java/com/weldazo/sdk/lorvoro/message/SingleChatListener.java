/*
 * Callback contract for one-to-one chat events, with the same message, voice-request and
 * incoming-voice callbacks as RoomListener but keyed by a user id instead of a room id.
 */
package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;

public abstract interface SingleChatListener
{
  /**
   * Reports the result code together with a user id and a session id.
   */
  public abstract void onSessionBegin(int code, long userId, long sessionId);

  public abstract void onSingleReceiveMessage(ChatMessage msg);
  

  public abstract void onSingleReqVoiceBegin(int code, long userId, String detail);

  public abstract void onSingleReqVoiceEnd(int code, long userId, String detail);

  public abstract void onSingleNotifyVoiceBegin(VoiceMessage msg, long userId, long time);

  public abstract void onSingleNotifyVoiceData(long userId, byte[] data, int length);

  public abstract void onSingleNotifyVoiceEnd(long userId);

  public abstract void onSingleSendMessage(int code, long userId, String detail);
}
