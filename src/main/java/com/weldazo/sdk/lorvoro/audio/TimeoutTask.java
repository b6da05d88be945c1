/*
 * Timer task that turns off retries on a PlayerThread and closes its file, so the thread's next
 * read fails and playback ends.
 */
package com.weldazo.sdk.lorvoro.audio;

import java.io.IOException;
import java.util.TimerTask;

/**
 * 超时任务
 */
class TimeoutTask extends TimerTask {

    final PlayerThread player;

    TimeoutTask(PlayerThread player) {
        this.player = player;
    }

    /**
     * Runs on the AudioPlayer timer thread 20 seconds after it is scheduled, unless PlayerThread
     * cancels it after decoding a chunk.
     */
    @Override
    public void run() {
        try {
            player.canRetry = false;
            player.audioFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
