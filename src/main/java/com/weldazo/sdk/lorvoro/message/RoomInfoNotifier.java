/*
 * Passes a list of room info to room listeners, calling onGetRoomInfo on each listener in array
 * order with the same list object when run.
 */
package com.weldazo.sdk.lorvoro.message;

import java.util.List;

class RoomInfoNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    /**
     * A raw List, so nothing here checks the type of its elements.
     */
    private final List							roomInfo;

    RoomInfoNotifier(RoomManager dispatcher, Object[] listeners, List roomInfo) {
        this.dispatcher = dispatcher;
        this.listeners  = listeners;
        this.roomInfo	= roomInfo;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	RoomListener sessionListener = (RoomListener) listener;
            sessionListener.onGetRoomInfo(this.roomInfo);
        }
    }

}
