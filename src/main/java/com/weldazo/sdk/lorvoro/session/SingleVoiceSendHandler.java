/*
 * Streams the head single-chat clip on the second voice thread. Each AudioPacket from the task's
 * queue goes to MessageManager.sendVoiceData, with the peer user id taken from roomId. When the
 * clip ends, the task is removed from the sender's single queue and voice end is sent, which leads
 * to onSingleReqVoiceEnd beginning the next clip.
 */
package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldazo.sdk.lorvoro.audio.AudioPacket;
import com.weldazo.sdk.lorvoro.login.LoginConfig;
import com.weldazo.sdk.lorvoro.message.MessageManager;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

class SingleVoiceSendHandler extends Handler {
    final RoomVoiceSender voiceSender;

    SingleVoiceSendHandler(
            RoomVoiceSender ptt,
            Looper serverLooper) {
        super(serverLooper);
        this.voiceSender = ptt;
    }

    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            VoiceTask voiceTask = (VoiceTask) msg.obj;
            while (true) {
                // A gap of five seconds with no packet ends the clip in the same way as an
                // end-of-stream packet.
                AudioPacket packet = (AudioPacket) voiceTask.dataQueue.poll(5000, TimeUnit.MILLISECONDS);
                if (packet == null) {
                    break;
                }
                Logger.log("", "voice send");
                // Logs every packet's bytes in full through Arrays.toString.
                Logger.log("", "voice data send : count = " + packet.count + ", frames = " + packet.frames
                        + ", datas "
                        + Arrays.toString(packet.data));
                MessageManager.getInstance().sendVoiceData(LoginConfig.serverTime, voiceTask.roomId, packet.count,
                        packet.data, packet.frames,
                        voiceTask.token);
                if (packet.endOfStream) {
                    Logger.log("", "voice send stop");
                    break;
                }
            }
            // Holds the sender's lock, which queueSingleVoice also takes, so the removal and the
            // end request form one step relative to new clips being queued.
            synchronized (voiceSender) {
                voiceSender.singleVoiceQueue.remove(voiceTask);
                MessageManager.getInstance().sendVoiceEnd(LoginConfig.serverTime, voiceTask.roomId, voiceTask.token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
