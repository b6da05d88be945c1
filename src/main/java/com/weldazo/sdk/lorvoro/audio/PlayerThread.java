/*
 * Plays a file made of chunks, each a 4-byte header giving a frame count and a payload size,
 * followed by that payload. Each payload is decoded by the Decoder into 16-bit samples, and
 * frames*160 samples are written to the AudioTrack while progress and start, error and complete
 * events go to the owner's listener. A TimeoutTask on the shared AudioPlayer timer closes the file
 * if no chunk is decoded within 20 seconds, and stopPlayback closes it at once; either way the
 * next read fails and the loop ends. The finally block waits for the written samples to play out,
 * then stops and releases the track.
 */
package com.weldazo.sdk.lorvoro.audio;

import android.media.AudioTrack;

import com.weldazo.sdk.lorvoro.util.ByteUtil;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.TimerTask;

/**
 * 播放线程
 */
class PlayerThread extends Thread {
    /**
     * Pending 20-second timeout on the shared AudioPlayer timer; it is null while none is
     * scheduled.
     */
    private TimerTask timeoutTask;
    /**
     * stopped ends the loop and the drain. canRetry lets a failed read seek back and try again,
     * and is cleared by stopPlayback and TimeoutTask. callbackEnabled decides whether
     * onPlayComplete fires at the end.
     */
    boolean stopped;
    boolean canRetry;
    boolean callbackEnabled;
    AudioPlayer owner;
    AudioTrack audioTrack;
    Decoder decoder;
    RandomAccessFile audioFile;

    @Override
    public void run() {
        short[] outFrame;
        // Drain limit for the finally block: at most 100 waits of 10 ms, about one second.
        int tryFlags = 100 ;
        // Total samples written, which the finally block waits for the playback head to reach.
        int samplesRead = 0;

        try {
            if(owner.listener != null){
                owner.listener.onPlayStart();
            }
            // Holds 32768 samples; a chunk writes frames*160 samples, so a chunk header may give
            // at most 204 frames.
            outFrame = new short[8192 * 4];
            audioTrack.play();
            float lastProgress = -1;
            Logger.debug(AudioPlayer.TAG, "start play");
            if (audioFile != null) {
                byte[] head = new byte[4];
                int offset = 0;
                while (true) {
                    if (stopped) {
                        break;
                    }
                    float progress;
                    // Seconds played: a head position of 16000 at 8000 Hz gives 2.0; the listener
                    // hears only changed values.
                    progress = (1.0f * audioTrack.getPlaybackHeadPosition() / audioTrack
                            .getPlaybackRate());
                    if (lastProgress != progress && !stopped) {
                        if (owner.listener != null) {
                            owner.listener.onPlayProgress(progress);
                        }
                        lastProgress = progress;
                    }
                    Logger.debug(AudioPlayer.TAG, "play ok");
                    // closes the file when no frame is decoded within the timeout
                    if (timeoutTask == null) {
                        // Scheduled only when none is pending and cancelled after each decoded
                        // chunk, so each chunk restarts the 20-second window.
                        timeoutTask = new TimeoutTask(this);
                        AudioPlayer.timer.schedule(timeoutTask, 20000);
                    }

                    // each chunk starts with a 4-byte header: frame count, then payload size
                    try {
                        // offset grows only after a full read, so it always marks the start of the
                        // unread data for a retry seek.
                        audioFile.readFully(head);
                        offset += 4;
                    } catch (IOException e) {
                        Logger.debug("", "play error");
                        // Without retry, run returns, and the finally block drains and releases;
                        // with retry, the same position is read again while the track is paused.
                        if (!canRetry) {
                            audioTrack.play();
                            return;

                        } else {
                            audioFile.seek(offset);
                            audioTrack.pause();
                            continue;
                        }
                    }
                    byte[] audioFrameData = null;

                    int frames = ByteUtil.toShort(head[0], head[1]);
                    Logger.debug("", "play end frame " + frames);
                    // A frame count of -1 or 65535 ends playback; the finally block still drains
                    // the track and reports completion.
                    if (frames == -1 || frames == 65535) {
                        Logger.debug("", "play end");
                        return;
                    }
                    int size = ByteUtil.toShort(head[2], head[3]);
                    Logger.debug(AudioPlayer.TAG, "play ok1" + frames + "," + size);
                    audioFrameData = new byte[size];
                    try {

                        audioFile.readFully(audioFrameData);
                        offset += size;

                    } catch (IOException e1) {
                        if (!canRetry) {
                            audioTrack.play();
                            return;
                        } else {
                            // back to the chunk start, so its header is read again
                            offset -= 4;
                            audioFile.seek(offset);
                            audioTrack.pause();
                            continue;
                        }
                    }
                    try {
                        Logger.debug(AudioPlayer.TAG, "play ok2");
                        this.decoder.decode(audioFrameData, outFrame, 0, frames);
                        audioTrack.play();
                        // Each decoded frame gives 160 samples: 10 frames write 1600 samples.
                        int numSamples = frames * 160;
                        audioTrack.write(outFrame, 0, numSamples);
                        samplesRead += numSamples;
                        if (timeoutTask != null) {
                            timeoutTask.cancel();
                            AudioPlayer.timer.purge();
                            timeoutTask = null;
                        }
                        Logger.debug(AudioPlayer.TAG, "play ok3");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }


                }
            }
        } catch (Exception localException) {
            // Failures outside the per-read handling report onPlayError, and the finally block may
            // then also report onPlayComplete.
            Logger.error(AudioPlayer.TAG, "" + localException.getMessage());
            if(owner.listener != null){
                owner.listener.onPlayError();
            }
        } finally {
            // Restarts a track that a retry left paused, so the queued samples can play out before
            // stop.
            audioTrack.play();
            int cpos = 0;
            // Waits until the head reaches samplesRead, stopPlayback sets stopped, or the 100
            // tries run out.
            while (!stopped && tryFlags > 0
                    && (cpos = audioTrack.getPlaybackHeadPosition()) != samplesRead) {
                Logger.debug("", samplesRead + " pos : " + cpos + " count : " + tryFlags);
                tryFlags--;
                synchronized (this) {
                    try {
                        wait(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            audioTrack.stop();
            Logger.debug("", samplesRead + " pos : " + cpos);
            if (timeoutTask != null) {
                timeoutTask.cancel();
                AudioPlayer.timer.purge();
                timeoutTask = null;
            }
            // Closes the file and flushes and stops the track again, then releases the track,
            // which cannot be used afterwards.
            releaseResources(audioTrack, audioFile);
            audioTrack.release();
            // stopPlayback clears callbackEnabled, so a stop requested that way gets no
            // onPlayComplete.
            if (callbackEnabled) {
                if (owner.listener != null) {
                    owner.listener.onPlayComplete();
                }
            } else {

                Logger.debug(AudioPlayer.TAG, "stop without callback");
            }
            Logger.debug(AudioPlayer.TAG, "stop..play");
        }
    }

    /**
     * Called from another thread. Closing the file makes the running loop's next read fail, and
     * since canRetry is now false, run returns and releases the track without the complete
     * callback.
     */
    public void stopPlayback() {
        this.stopped = true;
        this.canRetry = false;
        this.callbackEnabled = false;
        releaseResources(audioTrack,  audioFile);
    }

    /**
     * flush drops samples not yet played, and exceptions from stop are ignored, so a track in a
     * state that rejects stop does not interrupt the release.
     */
    void releaseResources(AudioTrack audioTrack, RandomAccessFile dataInput) {
        try {
            if (dataInput != null)
                dataInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (audioTrack != null) {
            audioTrack.flush();
            try {
                audioTrack.stop();
            } catch (Exception e) {

            }
        }
    }
}
