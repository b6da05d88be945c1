/*
 * Base class for decoders that fill short samples from bytes; setup runs in this constructor,
 * before subclass field initializers.
 */
package com.weldazo.sdk.lorvoro.audio;

public abstract class Decoder {	
	public abstract void setup();
	public Decoder(){
		setup();
	}
	public abstract int decode(byte[] in,short[] out,int outOffset,int length);
}
