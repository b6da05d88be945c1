/*
 * Wraps Amrcodec as a Processor that encodes; setup initialises it with the static encodeMode 1
 * and flags 0, shared by all instances. setParameter, process and release need setup first.
 * release drops the codec, so setup must run again before reuse.
 */
package com.zenlatix.codec;

import com.weldazo.sdk.lorvoro.audio.Processor;

/**
 * amr编码器
 */
public class AmrEncoder extends Processor {
    static int encodeMode = 1;
    static int encodeFlags = 0;
    Amrcodec codec;

    @Override
    public void setup(){
        codec = new Amrcodec();
        codec.encodeInit(encodeMode, encodeFlags);
    }

    @Override
    public void setParameter(int id, float value) {
        codec.enableSoundTouch(id, value);
    }


    @Override
    public short[] process(short[] in, int inPos, byte[] out, int outPos, int inSize, int outSize){
        return codec.amrEncode(in, inPos, out, outPos, inSize, outSize);
    }

    @Override
    public void release(){
        codec.encodeExit();
        codec = null;
    }
}
