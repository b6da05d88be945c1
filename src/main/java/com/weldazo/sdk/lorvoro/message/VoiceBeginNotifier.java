/*
 * Announces the start of a voice stream to room listeners. When run, it calls onNotifyVoiceBegin
 * on each listener in array order with the VoiceMessage, room id, user id and stream id it was
 * built with.
 */
package com.weldazo.sdk.lorvoro.message;

import com.weldazo.sdk.lorvoro.session.VoiceMessage;

class VoiceBeginNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    private final VoiceMessage                  session;
    private final long                          roomId;
    private final long                          userId;
    private final long                          streamId;

    /**
     * The three ids are all long, so the caller must pass them in the order room, user, stream,
     * since nothing here can tell them apart.
     */
    VoiceBeginNotifier(RoomManager dispatcher, Object[] listeners, VoiceMessage session, long roomId, long userId, long streamId) {
        this.dispatcher = dispatcher;
        this.listeners  = listeners;
        this.session    = session;
        this.roomId     = roomId;
        this.userId	    = userId;
        this.streamId	= streamId;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	RoomListener sessionListener = (RoomListener) listener;
            sessionListener.onNotifyVoiceBegin(this.session, this.roomId, this.userId, this.streamId);
        }
    }

}
