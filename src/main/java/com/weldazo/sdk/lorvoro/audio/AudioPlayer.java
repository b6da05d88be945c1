/*
 * Singleton that holds the playback listener, the current PlayerThread and a timer shared by
 * PlayerThread timeouts; stop asks the current thread, if there is one, to stop.
 */
package com.weldazo.sdk.lorvoro.audio;

import java.util.Timer;

public class AudioPlayer{
    final static public String TAG = AudioPlayer.class.getSimpleName();

	static Timer timer = new Timer("Play-Time");

	PlaybackListener listener;
	PlayerThread playThread;

    private static   AudioPlayer instance=new AudioPlayer();
    public static AudioPlayer getInstance(){
        return instance;
    }


	/**
	 * 停止
	 */
	public void stop() {
		if(playThread != null) {
			playThread.stopPlayback();
		}
	}



}
