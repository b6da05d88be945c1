/*
 * Hands a received chat message and its sender id to room listeners. When run, it calls
 * onReceiveMessage on each listener in array order, passing the same ChatMessage object to all of
 * them.
 */
package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.session.ChatMessage;

class MessageReceivedNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    private final ChatMessage                  session;
    private final long                        senderId;

    MessageReceivedNotifier(RoomManager dispatcher, Object[] listeners, ChatMessage session, long senderId) {
        this.dispatcher = dispatcher;
        this.listeners  = listeners;
        this.session    = session;
        this.senderId   = senderId;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	RoomListener sessionListener = (RoomListener) listener;
            // An exception thrown by one listener ends the loop, so listeners after it in the
            // array get no call.
            sessionListener.onReceiveMessage(this.session, this.senderId);
        }
    }

}
