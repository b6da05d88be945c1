/*
 * Carries a kick event, made of a room id and a reason string, to a set of room listeners. When
 * run, it calls onKicked on each listener in array order with the same two values.
 */
package com.weldazo.sdk.lorvoro.message;

class KickedNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    private final long                          roomId;
    private final String                     	reason;

    KickedNotifier(RoomManager dispatcher, Object[] listeners, long roomId, String reason) {
        this.dispatcher = dispatcher;
        this.listeners  = listeners;
        this.roomId     = roomId;
        this.reason   	= reason;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	// Every element must be a RoomListener, or the cast throws ClassCastException and the
        	// remaining listeners get no call.
        	RoomListener sessionListener = (RoomListener) listener;
            sessionListener.onKicked(this.roomId, this.reason);
        }
    }

}
