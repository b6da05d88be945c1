package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Single-chat voice-end request: two longs */
public class ChatVoiceEndWriter extends OutboundPacket {
    /**
     * Same layout as ChatVoiceBeginWriter: longA followed by longB, 16 bytes of fields.
     */
    public ChatVoiceEndWriter writeTwoLongs(long longA, long longB) {
        // This uses the same start, started and finish steps as ChatVoiceBeginWriter; only the
        // returned class differs.
        start();
        started = true;
        finish(0
                + writeLong(longA)
                + writeLong(longB));
        return this;
    }
}
