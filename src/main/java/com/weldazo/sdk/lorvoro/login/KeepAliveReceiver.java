/*
 * Sends a heartbeat packet over the user connection about once a minute while a session runs.
 * start registers one receiver for a process-specific action and schedules a repeating wake-up
 * alarm that broadcasts it. Each broadcast reaches sendHeartbeat, which encodes a heartbeat
 * request with the current session IV and writes it through the ConnectionManager given to start.
 * stop undoes both steps and drops that manager, and the running flag makes a repeated start or
 * stop do nothing.
 */
package com.weldazo.sdk.lorvoro.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.weldazo.sdk.lorvoro.message.RequestType;
import com.weldazo.sdk.lorvoro.request.HeartbeatRequest;
import com.weldazo.sdk.lorvoro.net.ConnectionManager;
import com.weldazo.sdk.lorvoro.net.PacketCipher;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.util.UUID;

public class KeepAliveReceiver extends BroadcastReceiver {
	/**
	 * Random per class load, so the broadcast action differs between processes and the alarm
	 * reaches only this process's receiver.
	 */
	public static String actionSuffix = UUID.randomUUID().toString();
	public static boolean running = false;

	private static KeepAliveReceiver instance;
	private static ConnectionManager callback;

	public static synchronized void stop(Context context) {

		if (running) {

			running = false;

			if (instance != null) {
				context.unregisterReceiver(instance);
				instance = null;
			}

			AlarmManager alarm;
			alarm = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
			Intent intent = new Intent();
			// Rebuilds the same action and request code as start, so getBroadcast yields a
			// PendingIntent equal to the scheduled one and cancel removes that alarm.
			intent.setAction("com.weldazo.sdk.action_keep_alive." + actionSuffix);
			PendingIntent pendingIntent;
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			alarm.cancel(pendingIntent);

			callback = null;

			Logger.log("heart", "stop keepalive");
		}
	}

	public static synchronized void start(Context context,
			ConnectionManager callback_) {

		if (!running) {

			if (instance == null) {
				instance = new KeepAliveReceiver();
			}

			callback = callback_;
			AlarmManager alarm;
			running = true;

			alarm = (AlarmManager) (context.getSystemService(Context.ALARM_SERVICE));
			IntentFilter filter;
			filter = new IntentFilter("com.weldazo.sdk.action_keep_alive."
					+ actionSuffix);
			context.registerReceiver(instance, filter);

			Intent intent = new Intent();
			intent.setAction("com.weldazo.sdk.action_keep_alive." + actionSuffix);
			PendingIntent pendingIntent;
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			// The alarm fires first right away, then every 60000 ms (one minute), waking the
			// device if needed.
			alarm.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis(), 60000, pendingIntent);

			Logger.log("heart", "START keepalive");

		}

	}

	protected void sendHeartbeat(Intent intent) {

		String action;
		action = intent.getAction();
		if (("com.weldazo.sdk.action_keep_alive." + actionSuffix).equals(action)) {

			try {

				HeartbeatRequest request;

				request = (HeartbeatRequest) RequestType.C2U_NOTIFY_CLIENT_ONLINE
						.create();
				request.encodeEmpty();
				byte[] bytes = request.encode(PacketCipher.ivBytes);

				// Read once into a local because stop can clear the field between the null check
				// and the write; with no manager the beat is dropped.
				ConnectionManager cb = callback;
				if (cb != null) {
					cb.writeRaw(bytes, 0, bytes.length);
				}

				Logger.log("heart", "send keepalive" + cb);

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		sendHeartbeat(intent);
	}

}
