/*
 * Lifecycle callbacks for one recording, invoked from the recorder and encoder worker threads
 * rather than the caller's.
 */
package com.weldazo.sdk.lorvoro.audio;

public interface RecorderListener {
	
	public void onRecordStart();
	
	public void onFrameEncoded(byte[] buffer, int length, int readCount, int maxFrames);
	
	public void onRecordStop();
	
	public void onRecordError();
	
	public void onMaxLengthReached();
	
	public void onRecordTooShort();
	
}
