/*
 * Slice of a sample array, given by offset and length, with flags for silence and for the last
 * frame.
 */
package com.weldazo.sdk.lorvoro.audio;

public class SampleBuffer {
	public short[] samples;
	public int offset;
	public int length;
	public boolean silent = false;
	public boolean lastFrame = false;
	
	/**
	 * Leaves samples null and offset and length at zero.
	 */
	public SampleBuffer(){
		
	}
	
	public SampleBuffer(short[] samples,int offset,int length){
		this.samples=samples;
		this.offset=offset;
		this.length=length;
	}
}
