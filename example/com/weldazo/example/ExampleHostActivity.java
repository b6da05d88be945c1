/*
 * Asks LorvoroSDK for a start intent with room creation and friend search turned on, then launches
 * LorvoroActivity with it.
 */
package com.weldazo.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rensavio.lorvoro.sdk.LorvoroSDK;
import com.weldazo.lorvoro.application.LorvoroActivity;

/**
 * The host's screen: opens the SDK's pages, allowing room creation and search.
 */
public class ExampleHostActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = new Bundle();
		extras.putBoolean(LorvoroSDK.EXTRA_SHOW_CREATE_ROOM, true);
		extras.putBoolean(LorvoroSDK.EXTRA_SHOW_SEARCH_FRIEND, true);
		Intent intent = LorvoroSDK.getInstance().onStartLorvoro(this, extras);
		// setClass replaces any component already in the returned intent, so LorvoroActivity is
		// always the target.
		intent.setClass(this, LorvoroActivity.class);
		startActivity(intent);
	}
}
