/*
 * Plays an audio file through one shared AudioPlayer. play stops the previous FilePlayer thread
 * and starts a new one on the given path, and createTrack builds an 8000 Hz mono 16-bit streaming
 * AudioTrack.
 */
package com.weldazo.sdk.lorvoro.session;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;

import com.weldazo.sdk.lorvoro.audio.PlaybackListener;
import com.weldazo.sdk.lorvoro.util.Logger;
import com.weldazo.sdk.lorvoro.util.StringUtil;

import java.io.File;
import java.util.Timer;

/**
 * Audio playback class
 *
 */
public class AudioPlayer {

	/**
	 * Byte form of the AMR marker string, which SingleRecordingSink writes at the end of each
	 * recording file.
	 */
	public static final byte[] AMR_HEADER = StringUtil.encodeString("#!AMR.");
	public static final String TAG = AudioPlayer.class.getSimpleName();

    /**
     * A static timer whose thread is created when the class loads.
     */
    static Timer PLAY_TIMER = new Timer("Play-Time");

    private static AudioPlayer INSTANCE = new AudioPlayer();

    FilePlayer playerThread;

    PlaybackListener listener;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    AudioTrack createTrack(int bufferSize) {
        // The buffer is bufferSize * 8 bytes, so a bufferSize of 320 gives 2560.
        AudioTrack trackPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
                8000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize * 8,
                AudioTrack.MODE_STREAM);
        Logger.debug(TAG, "buffer size : " + bufferSize);
        return trackPlayer;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Each call stops the playback before it and starts a new FilePlayer thread, the one stop()
     * reaches.
     */
    public void play(String path, boolean loop) {
        // An empty or null path is logged and leaves any current playback running, because stop is
        // only reached afterwards.
        if (TextUtils.isEmpty(path)) {
            Logger.warn(TAG, "play file path is empty.");
            return;
        }
        stop();
        playerThread = new FilePlayer(this, new File(path), loop);
        playerThread.start();
    }

    public void stop() {
        if(playerThread!=null){
            playerThread.stopPlaying();
        }
    }
}
