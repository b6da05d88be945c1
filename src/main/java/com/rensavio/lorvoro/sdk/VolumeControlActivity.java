/*
 * Activity that sends the hardware volume keys to the music stream. It also keeps a message 0
 * queued on a SessionHandler, two seconds after a touch or a resume, without stacking duplicates.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weldazo.lorvoro.application.AppContext;

public class VolumeControlActivity extends AppContext {
	AudioManager audioManager;

	private Handler handler = new SessionHandler(this);

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Because of the hasMessages check, the 2 s delay counts from the first touch since the
		// last message fired, not from the latest touch.
		if (!handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, 2000);
		}
		return super.dispatchTouchEvent(event);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		audioManager = (AudioManager) this
				.getContext()
				.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void onResume() {
		if (!handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, 2000);
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean passDao=true;

		// Volume up and down return true without reaching super, so those keys are consumed here;
		// every other key returns super's result.
		switch (keyCode) {

		case KeyEvent.KEYCODE_VOLUME_UP:

			audioManager.adjustStreamVolume(
					AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					5);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(
					AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					5);
			break;
		default:
			passDao = super.onKeyDown(keyCode, event);
			break;
		}

		return passDao;
	}

}
