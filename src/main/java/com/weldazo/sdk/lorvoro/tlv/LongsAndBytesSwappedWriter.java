package com.weldazo.sdk.lorvoro.tlv;

import com.weldazo.sdk.lorvoro.packet.outbound.OutboundPacket;

/** Single-chat voice-data request: LongsAndBytesWriter with length and type swapped */
public class LongsAndBytesSwappedWriter extends OutboundPacket {
    /**
     * Unlike LongsAndBytesWriter, this one never sets started, and it writes len as a single byte after type.
     */
    public LongsAndBytesSwappedWriter writeLongsAndBytesSwapped(long longA, long longB, int len, byte[] data, int type) {
        start();
        finish(0
                + writeLong(longA)
                + writeLong(longB)
                + writeByte((byte) type)
                + writeByte((byte) len)
                + writeBytes(data, 0, len));
        return this;
    }
}
