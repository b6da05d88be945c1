/*
 * Hosts ProxyActivity's pages inside one plain FrameLayout. On create it registers itself as the
 * host, names the main page and hands over its start intent before ProxyActivity's own onCreate.
 * ProxyActivity reaches the two private changeView methods by reflection to swap a page's view
 * into the container. Each lifecycle callback is forwarded to the proxy. Each input callback asks
 * the proxy first and falls back to the Activity default.
 */
package com.weldazo.lorvoro.application;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The activity a host starts with the intent from LorvoroSDK.onStartLorvoro. It hands itself to
 * ProxyActivity, which shows the SDK's pages in it starting with the main page, and forwards its
 * lifecycle and input to it.
 */
public class LorvoroActivity extends Activity {
	/**
	 * Taken when the activity object is constructed, which Android does on the main thread.
	 */
	private final ProxyActivity proxy = ProxyActivity.getInstance();
	private FrameLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A bare FrameLayout is the activity's whole content; pages' views are swapped into it by
		// changeView.
		container = new FrameLayout(this);
		setContentView(container);
		// The host, target class and intent are set first, so they are in place when
		// proxy.onCreate runs.
		proxy.onChangeContext(this, this);
		proxy.setTargetClassName("com.rensavio.lorvoro.sdk.MainActivity");
		proxy.setIntent(getIntent());
		proxy.onCreate(savedInstanceState);
	}

	/** Found by ProxyActivity by reflection: shows a page's view. */
	private void changeView(View view, ViewGroup.LayoutParams params) {
		// A page's main view is reused, so it is detached from any old parent first. addView
		// throws for a view that still has one.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.removeAllViews();
		container.addView(view, params);
	}

	/** Found by ProxyActivity by reflection: shows the page below after a pop (false) or a reused page (true). */
	private void changeView(View view, boolean forward) {
		// The direction flag is not used; both cases show the view at full size.
		changeView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onStart() {
		super.onStart();
		proxy.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		proxy.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		proxy.onResume();
	}

	@Override
	protected void onPause() {
		// On the way down (pause, stop, destroy, leave hint) the proxy runs before super. On the
		// way up it runs after, so pages always act inside the activity's live state.
		proxy.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		proxy.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		proxy.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onUserLeaveHint() {
		proxy.onUserLeaveHint();
		super.onUserLeaveHint();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Runs after super, so pages add their state to a bundle that already holds the activity's
		// own.
		proxy.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		proxy.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		proxy.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		proxy.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		proxy.onLowMemory();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The proxy gets each event first; the activity's default runs only when it returns false.
		// The same applies to the other input methods below.
		return proxy.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return proxy.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		return proxy.dispatchTrackballEvent(event) || super.dispatchTrackballEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return proxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return proxy.onContextItemSelected(item) || super.onContextItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return proxy.onPrepareOptionsMenu(menu) || super.onPrepareOptionsMenu(menu);
	}
}
