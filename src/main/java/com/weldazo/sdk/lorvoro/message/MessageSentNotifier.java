/*
 * Reports a sent message, with its room type, room id and text, to room listeners by calling
 * onSendMessage on each listener in array order when run.
 */
package com.weldazo.sdk.lorvoro.message;

class MessageSentNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    private final int                           roomType;
    private final long                        roomId;
    private final String                    content;

    MessageSentNotifier(RoomManager dispatcher, Object[] listeners, int roomType, long roomId, String content) {
        this.dispatcher = dispatcher;
        // The array itself is kept, not a copy, so changes the caller makes to it before run() are
        // seen here.
        this.listeners  = listeners;
        this.roomType   = roomType;
        this.roomId     = roomId;
        this.content    = content;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	RoomListener sessionListener = (RoomListener) listener;
            sessionListener.onSendMessage(this.roomType, this.roomId, this.content);
        }
    }

}
