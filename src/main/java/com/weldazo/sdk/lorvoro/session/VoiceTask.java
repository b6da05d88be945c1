/*
 * One queued clip: its packet queue, its target room or user id, and its token.
 */
package com.weldazo.sdk.lorvoro.session;

import java.util.concurrent.LinkedBlockingQueue;

class VoiceTask {
    long roomId;
    LinkedBlockingQueue dataQueue;
    final RoomVoiceSender sender;
    String token;

    VoiceTask(RoomVoiceSender ptt) {
        this.sender = ptt;
    }
}
