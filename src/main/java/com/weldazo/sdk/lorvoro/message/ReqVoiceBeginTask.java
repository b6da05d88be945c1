/*
 * Runnable that passes one voice-begin request result, a code, room id and detail string, to every
 * element of a listener array, cast to RoomListener.
 */
package com.weldazo.sdk.lorvoro.message;

class ReqVoiceBeginTask
  implements Runnable
{
  private final String data;
  private final Object[] listeners;
  final RoomManager manager;
  private final long roomId;
  private final int type;

  ReqVoiceBeginTask(RoomManager manager, Object[] listeners, int type, long roomId, String data)
  {
    this.manager = manager;
    this.listeners = listeners;
    this.type = type;
    this.roomId = roomId;
    this.data = data;
  }

  @Override
  public void run()
  {
	// Listeners are called in array order; an exception thrown by one stops delivery to those
	// after it.
	for (Object listener : this.listeners) {
		((RoomListener) listener).onReqVoiceBegin(this.type, this.roomId, this.data);
	}
  }
}
