/*
 * Builds an outbound packet body of two longs, longA then longB. finish receives the sum of the
 * sizes the two writes return, and the writer returns itself for chaining.
 */
package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Single-chat voice-begin request: two longs */
public class ChatVoiceBeginWriter extends OutboundPacket {
    public ChatVoiceBeginWriter writeTwoLongs(long longA, long longB) {
        start();
        started = true;
        finish(0
                + writeLong(longA)
                + writeLong(longB));
        return this;
    }
}
