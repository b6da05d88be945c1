/*
 * Callbacks for state changes, keyed messages, start, finish, a too-short record, and ready data
 * slices with their state, channel and frame size.
 */
package com.weldazo.sdk.lorvoro.audio;

public interface DataCallback {
	public void onStateChanged(int state);

	public void onMessage(String key, String msg);

	public void onDataReady(byte[] data, int pos, int len, int state,
			int channel, int framesize);

	public void onStart();

	public void onFinish();

	public void onRecordTooShort();
}
