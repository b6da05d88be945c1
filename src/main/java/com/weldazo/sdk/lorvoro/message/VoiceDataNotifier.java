/*
 * Hands a chunk of voice data from one user in a room to room listeners, calling onNotifyVoiceData
 * on each listener in array order when run.
 */
package com.weldazo.sdk.lorvoro.message;

class VoiceDataNotifier implements Runnable {

    final RoomManager                       dispatcher;
    private final Object[]                      listeners;
    private final long                          roomId;
    private final long                          userId;
    /**
     * Every listener receives the same byte array, not a copy, so a listener that writes into it
     * changes what later listeners see.
     */
    private final byte[]						voiceData;
    /**
     * Passed on without any check against voiceData.length.
     */
    private final int 							dataLength;

    VoiceDataNotifier(RoomManager dispatcher, Object[] listeners, long roomId, long userId, byte[] voiceData, int dataLength) {
        this.dispatcher = dispatcher;
        this.listeners  = listeners;
        this.roomId     = roomId;
        this.userId		= userId;
        this.voiceData	= voiceData;
        this.dataLength = dataLength;
    }

    @Override
    public void run() {
        Object[] listeners = this.listeners;
        for( Object listener : listeners ) {
        	RoomListener sessionListener = (RoomListener) listener;
            sessionListener.onNotifyVoiceData(this.roomId, this.userId, this.voiceData,this.dataLength);
        }
    }

}
