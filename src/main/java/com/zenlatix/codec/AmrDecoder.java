package com.zenlatix.codec;

import com.weldazo.sdk.lorvoro.audio.Decoder;

/**
 * amr解码器
 */
public class AmrDecoder  extends Decoder{
    Amrcodec codec;

    @Override
    public int decode(byte[] in, short[] out, int pos, int size) {
        // The pos argument is not passed on, so decoding always starts at offset 0 of in.
        return codec.amrDecode(in, out, size, 0);
    }

    @Override
    public void setup() {
        codec = new Amrcodec();
        codec.decodeInit();
    }
}
