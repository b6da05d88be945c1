/*
 * Runnable that hands one shut-up notice, a code and a text, to every listener in a fixed array,
 * casting each element to RoomListener.
 */
package com.weldazo.sdk.lorvoro.message;

class NotifyShutUpTask
  implements Runnable
{
  private final Object[] listeners;
  final RoomManager manager;
  private final String reason;
  private final int type;

  NotifyShutUpTask(RoomManager manager, Object[] listeners, int type, String reason)
  {
    this.manager = manager;
    this.listeners = listeners;
    this.type = type;
    this.reason = reason;
  }

  @Override
  public void run()
  {
    // The array is the snapshot taken when the task was built, so listeners added or removed
    // afterwards do not change this delivery.
    for (Object listener : this.listeners) {
      ((RoomListener) listener).onNotifyShutUp(this.type, this.reason);
    }
  }
}
