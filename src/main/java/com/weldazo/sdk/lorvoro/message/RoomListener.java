/*
 * Callback contract for room events, which RoomManager invokes through posted tasks on the Android
 * main thread for server results, pushed messages, and incoming voice streams.
 */
package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.session.ChatMessage;
import com.weldazo.sdk.lorvoro.session.VoiceMessage;

import java.util.List;

public abstract interface RoomListener {
  public abstract void onNotifyRoomRecord(long roomId, long userId);

  public abstract void onNotifyVoiceBegin(VoiceMessage msg, long roomId, long userId, long time);

  public abstract void onNotifyVoiceData(long roomId, long userId, byte[] data, int length);

  public abstract void onNotifyVoiceEnd(long roomId, long userId);

  public abstract void onReceiveMessage(ChatMessage msg, long roomId);

  /**
   * RoomManager passes the entered room id as the second argument, and stores it as the current
   * room when resultCode is 0.
   */
  public abstract void onEnterRoom(int resultCode, long reason);

  public abstract void onGetRoomInfo(List roomInfo);

  /**
   * The second argument is the room id and the list holds the members from the server reply.
   */
  public abstract void onReqUserList(int code, long userId, List roomInfos);

  public abstract void onDelRoom(int code, long roomId);

  /**
   * RoomManager only calls this when roomId equals the room stored by the last successful enter.
   */
  public abstract void onKicked(long roomId, String reason);

  public abstract void onLeaveRoom(int code, long reason);

  /**
   * Receives the error code and error message from a shut-up packet.
   */
  public abstract void onNotifyShutUp(int code, String rooms);

  public abstract void onSendMessage(int code, long userId, String detail);
  
  public abstract void onReqVoiceBegin(int code, long roomId, String reason);

  public abstract void onReqVoiceEnd(int code, long roomId, String reason);
}
