/*
 * Records 16-bit mono microphone audio at 8000 Hz on its own thread and feeds it to
 * AudioEncodeTask through frameQueue. start() claims a class-wide flag so one recording runs at a
 * time, resets the per-run flags and launches run(); stop() sets stopRequested and stops the
 * AudioRecord. On leaving its read loop, run() queues a silent end marker, reports errors or a
 * too-short recording, releases the recorder and frees the flag.
 */
package com.weldazo.sdk.lorvoro.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.weldazo.sdk.lorvoro.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;

public class AudioRecorder implements Runnable {
    public static final String TAG = AudioRecorder.class.getSimpleName();
    static int sampleRate = 8000;
    static int bufferSize = 0;

    private static boolean canStart = true;  //同一时刻只能录一路

    private AudioRecord recorder;

    /**
     * Counted in 160-sample units: 3000 × 160 / 8000 Hz = 60 s.
     */
    public static long maxRecordFrames = 60 * 50;//默认最长记录 60 秒

    Context context;

    RecorderListener listener;

    /**
     * Set once the encoder thread exists; the two threads read it to decide which one fires
     * onRecordStop.
     */
    boolean encodeStarted = false;

    LinkedBlockingQueue frameQueue;

    int codecMode = 0;

    float codecQuality = 0f;

    boolean stopRequested = false;

    boolean errorOccurred = false;

    private int encodeThreshold = 50;

    AudioEncodeTask encodeTask;

    public AudioRecorder(Context context, int codecMode, float codecQuality) {
        this.context = context;
        this.codecMode = codecMode;
        this.codecQuality = codecQuality;
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized on the class, so across all instances only one caller gets true until run()
     * resets canStart.
     */
    protected static synchronized boolean claimStart() {
        if (canStart) {
            canStart = false;
            return true;
        } else {
            return false;
        }
    }

    public boolean start() {
        if (claimStart()) {
            errorOccurred = false;
            stopRequested = false;
            encodeStarted = false;
            new Thread(this).start();
            return true;
        } else {
            return false;
        }
    }

    public synchronized void stop() {
        stopRequested = true;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void run() {

        if (recorder == null) {
            // Eight times the platform minimum for this format; bufferSize is static and shared by
            // every instance.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 8;
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }
        Logger.debug(TAG, "recorder is " + recorder);

        try {
            recorder.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            errorOccurred = true;
        }

        // Created before the encoder thread can be started below, so AudioEncodeTask never polls a
        // null queue.
        frameQueue = new LinkedBlockingQueue();

        int count = 0;
        Logger.info(TAG, "开始录音");
        if (listener != null) listener.onRecordStart();
        while (recorder != null && errorOccurred == false && stopRequested == false) {
            // 1600 samples is 200 ms at 8000 Hz, or 10 units of 160.
            short data[] = new short[1600];
            int len;
            try {
                len = recorder.read(data, 0, data.length);

                Logger.debug(TAG, "send fr read count : " + len);

                switch (len) {
                    case AudioRecord.ERROR_BAD_VALUE:
                        errorOccurred = true;
                        break;
                    case AudioRecord.ERROR_INVALID_OPERATION:
                        errorOccurred = true;
                        break;
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorOccurred = true;
                // The break also keeps len from being read unassigned below.
                break;
            }
            // The error codes are small negatives, which divide by 160 to 0 and add nothing.
            count += len / 160;
            // With full reads the count goes 10, 20, … 60, so the encoder starts on the sixth
            // read.
            if (count > encodeThreshold && !encodeStarted) { //缓存足够帧后启动编码线程
                encodeTask = new AudioEncodeTask(this);
                new Thread(encodeTask).start();
                encodeStarted = true;
            }
            // A zero or negative length exits without queuing; the end marker below still goes
            // out.
            if (len <= 0) {
                Logger.debug(TAG, "len is " + len + "< 0, break the loop");
                break;
            }

            SampleBuffer buffer = new SampleBuffer(data, 0, len);
            try {
                frameQueue.put(buffer);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // Checked after queuing, so the buffer that crosses the limit is still encoded; with
            // full reads that is the 301st.
            if (count > maxRecordFrames)
            {
                if (listener != null) listener.onMaxLengthReached();
                break;
            }

        }
        // The silent buffer tells AudioEncodeTask to flush and finish; every exit from the loop
        // reaches it.
        SampleBuffer buffer = new SampleBuffer(null, 0, 0);
        try {
            buffer.silent = true;
            frameQueue.put(buffer);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        Logger.info(TAG, "停止录音");

        //录音或编码过程出错
        if (listener != null && errorOccurred) {
            listener.onRecordError();
        }

        //如果没有启动编码，需要手动中通知stoped事件
        if (!encodeStarted) {
            // Also reached when startRecording failed, so onRecordError is then followed by these
            // two callbacks.
            if (listener != null) listener.onRecordTooShort();
            if (listener != null) listener.onRecordStop();
        }

        try {
            recorder.release();
            recorder = null;
        } catch (Exception e) {
        }

        // Lets the next start() claim the recorder. It is reached after every exit from the loop.
        canStart = true;
    }


}
