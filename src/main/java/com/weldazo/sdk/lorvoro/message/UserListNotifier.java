/*
 * Delivers a user list for a room, together with a status value, to room listeners by calling
 * onReqUserList on each listener in array order when run.
 */
package com.weldazo.sdk.lorvoro.message;

import java.util.List;

class UserListNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    private final long                          roomId;
    private final List                          users;
    private final int							status;

    /**
     * The constructor takes status before roomId, while the fields are declared the other way
     * round, and run() passes status, roomId, users in that order.
     */
    UserListNotifier(RoomManager dispatcher, Object[] listeners, int status, long roomId, List users) {
        this.dispatcher = dispatcher;
        this.listeners  = listeners;
        this.status		= status;
        this.roomId     = roomId;
        this.users      = users;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	RoomListener sessionListener = (RoomListener) listener;
            sessionListener.onReqUserList(this.status,this.roomId,this.users);
        }
    }

}
