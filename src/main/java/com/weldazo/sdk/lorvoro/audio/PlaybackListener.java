/*
 * Receives playback start, progress in seconds, completion and errors from PlayerThread.
 */
package com.weldazo.sdk.lorvoro.audio;

public interface PlaybackListener {
	public void onPlayStart();
	public void onPlayProgress(float progress);
	public void onPlayComplete();
    public void onPlayError();
}
