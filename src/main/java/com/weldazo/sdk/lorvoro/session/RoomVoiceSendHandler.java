/*
 * Streams one room voice clip on the voice sender thread. It takes a VoiceTask from the message
 * and forwards each AudioPacket to RoomManager.sendVoice. It then removes the task from the
 * sender's room queue and requests voice end, and the reply to that request lets onReqVoiceEnd
 * begin the next clip.
 */
package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldazo.sdk.lorvoro.audio.AudioPacket;
import com.weldazo.sdk.lorvoro.message.RoomManager;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.util.concurrent.TimeUnit;

class RoomVoiceSendHandler extends Handler {
    final RoomVoiceSender voiceSender;

    RoomVoiceSendHandler(
            RoomVoiceSender ptt,
            Looper serverLooper) {
        super(serverLooper);
        this.voiceSender = ptt;
    }

    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            VoiceTask voiceTask = (VoiceTask) msg.obj;
            AudioPacket packet = null;
            // Waits up to five seconds for each packet. A timeout ends the clip in the same way as
            // an end-of-stream packet.
            while ((packet = (AudioPacket) voiceTask.dataQueue.poll(5000, TimeUnit.MILLISECONDS)) != null) {
                Logger.log("", "send voice data ");
                RoomManager.getInstance().sendVoice(voiceTask.roomId, packet.count, packet.data, packet.frames, voiceTask.token);
                if (packet.endOfStream) {
                    break;
                }
            }

            // The streamed clip leaves the queue as its end goes out, so a clip queued meanwhile
            // waits for onReqVoiceEnd.
            synchronized (voiceSender) {
                voiceSender.roomVoiceQueue.remove(voiceTask);
                RoomManager.getInstance().requestVoiceEnd(voiceTask.roomId, voiceTask.token);
            }
        } catch (Exception e) {
            // An exception, including an interruption while polling, skips both the removal and
            // the end request, so the task stays at the head of the queue.
            e.printStackTrace();
        }
    }
}
