package com.weldazo.sdk.lorvoro.audio;

public abstract class Processor {
	/**
	 * Initializes the processor; called from the constructor.
	 */
	public abstract void setup();
	
	/**
	 * setup() is called from the base constructor, before the subclass fields are initialized.
	 */
	public Processor()
	{
		setup();
	}
	
	/**
	 * Implementations define the _type and length semantics.
	 */
	public abstract short[] process(short[] in, int length, byte[] out,int bufferOffset,int length2, int _type);
	/**
	 * Sets processor-specific parameters.
	 */
	public abstract void setParameter(int address,float value);
	/**
	 * Release any resources the processor may have loaded
	 * and acquired during execution.
	 */
	public abstract void release();
}
