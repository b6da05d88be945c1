/*
 * Passes a room id and a record id to room listeners, calling onNotifyRoomRecord on each listener
 * in array order when run.
 */
package com.weldazo.sdk.lorvoro.message;

class RoomRecordNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    private final long                          roomId;
    private final long                          recordId;

    /**
     * Both ids are long, so they are easy to swap: roomId comes first and recordId second, in the
     * same order as the callback's arguments.
     */
    RoomRecordNotifier(RoomManager dispatcher, Object[] listeners, long roomId, long recordId) {
        this.dispatcher = dispatcher;
        this.listeners  = listeners;
        this.roomId     = roomId;
        this.recordId	= recordId;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	RoomListener sessionListener = (RoomListener) listener;
            sessionListener.onNotifyRoomRecord(this.roomId, this.recordId);
        }
    }

}
