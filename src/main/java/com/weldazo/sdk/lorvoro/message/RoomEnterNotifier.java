/*
 * Tells room listeners that a room of a given type and id was entered, by calling onEnterRoom on
 * each listener in array order when run.
 */
package com.weldazo.sdk.lorvoro.message;

class RoomEnterNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    private final int                           roomType;
    private final long                        roomId;

    RoomEnterNotifier(RoomManager dispatcher, Object[] listeners, int roomType, long roomId) {
        this.dispatcher = dispatcher;
        this.listeners  = listeners;
        this.roomType   = roomType;
        this.roomId     = roomId;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	// A null element passes the cast but then throws NullPointerException on the call,
        	// which ends the loop.
        	RoomListener sessionListener = (RoomListener) listener;
            sessionListener.onEnterRoom(this.roomType, this.roomId);
        }
    }

}
