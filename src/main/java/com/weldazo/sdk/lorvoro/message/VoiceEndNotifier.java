/*
 * Announces that a user's voice stream in a room has ended, calling onNotifyVoiceEnd with the room
 * id and user id on each listener in array order when run.
 */
package com.weldazo.sdk.lorvoro.message;

class VoiceEndNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    private final long                          roomId;
    private final long                          userId;

    VoiceEndNotifier(RoomManager dispatcher, Object[] listeners, long roomId, long userId) {
        this.dispatcher = dispatcher;
        this.listeners  = listeners;
        this.roomId     = roomId;
        this.userId	    = userId;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	RoomListener sessionListener = (RoomListener) listener;
            // If one listener throws, the rest of the array is skipped.
            sessionListener.onNotifyVoiceEnd(this.roomId, this.userId);
        }
    }

}
