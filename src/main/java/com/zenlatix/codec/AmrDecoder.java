/*
 * Wraps Amrcodec as a Decoder. setup must run before decode, which passes size before pos to
 * amrDecode.
 */
package com.zenlatix.codec;

import com.weldazo.sdk.lorvoro.audio.Decoder;

/**
 * amr解码器
 */
public class AmrDecoder  extends Decoder{
    Amrcodec codec;

    @Override
    public int decode(byte[] in, short[] out, int pos, int size) {
        return codec.amrDecode(in, out, size, pos);
    }

    @Override
    public void setup() {
        codec = new Amrcodec();
        codec.decodeInit();
    }
}
