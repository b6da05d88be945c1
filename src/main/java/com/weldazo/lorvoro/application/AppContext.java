/*
 * Gives a page Activity-like methods without being an Activity. Views go into one lazily made
 * FrameLayout that is handed to ProxyActivity. Context, windows, focus and services resolve
 * through ProxyActivity's current host activity at call time. Lifecycle and input hooks are empty
 * defaults for pages to override. Navigation calls go back to ProxyActivity, except
 * startActivityForResult, which goes straight to the host.
 */
package com.weldazo.lorvoro.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A page shown by ProxyActivity inside the host activity. Its views live in its main view, a
 * container that ProxyActivity hands to the host to show; the context, windows and results are
 * the host activity's.
 */
public class AppContext {
	private Intent intent;
	private FrameLayout mainView;

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public View getMainView() {
		// Made on first use with the host activity as its context, then kept for this page's life.
		if (mainView == null) {
			mainView = new FrameLayout(getContext());
		}
		return mainView;
	}

	/** Inflates the layout with the SDK's resources into the main view and shows it. */
	public void setContentView(int layoutId) {
		ViewGroup main = (ViewGroup) getMainView();
		// Clears the previous layout, so repeated calls replace it rather than stack.
		main.removeAllViews();
		main.addView(getLorvoroView(layoutId), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The same main view is passed each time, so the shown container stays the same and only
		// its child changes.
		ProxyActivity.getInstance().setContentView(main, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view, boolean flag) {
		ProxyActivity.getInstance().setContentView(view, flag);
	}

	public View getLorvoroView(int layoutId) {
		// Inflated with no parent, so the root's own layout params are dropped. setContentView
		// adds it at match-parent size instead.
		return LayoutInflater.from(getContext()).inflate(layoutId, null);
	}

	public View findViewById(int id) {
		return getMainView().findViewById(id);
	}

	public Context getContext() {
		// Resolved on every call rather than stored, so a page follows whichever host activity
		// ProxyActivity holds at that moment.
		return ProxyActivity.getInstance().getHostActivity();
	}

	public Activity getHostActivity() {
		return ProxyActivity.getInstance().getHostActivity();
	}

	public Context getApplicationContext() {
		return getContext().getApplicationContext();
	}

	public Resources getResources() {
		// Strings and drawables come from ProxyActivity.getSdkResources, while inflation above
		// uses the host context.
		return ProxyActivity.getSdkResources();
	}

	public String getLorvoroString(int id) {
		return getResources().getString(id);
	}

	public Drawable getLorvoroDrawable(int id) {
		return getResources().getDrawable(id);
	}

	public Object getSystemService(String name) {
		return getContext().getSystemService(name);
	}

	public WindowManager getWindowManager() {
		return getHostActivity().getWindowManager();
	}

	public View getCurrentFocus() {
		return getHostActivity().getCurrentFocus();
	}

	public void startActivity(Intent intent) {
		// Goes through ProxyActivity, unlike startActivityForResult below, which calls the host
		// activity directly.
		ProxyActivity.getInstance().startActivity(intent);
	}

	/** The result comes back to every page through ProxyActivity.onActivityResult. */
	public void startActivityForResult(Intent intent, int requestCode) {
		getHostActivity().startActivityForResult(intent, requestCode);
	}

	public void finish() {
		// Ends only this page through ProxyActivity; the host activity is not finished.
		ProxyActivity.getInstance().popActivity(this);
	}

	public void finishAll() {
		ProxyActivity.getInstance().finishAll();
	}

	/**
	 * These hooks do nothing by default. Pages override the ones they need.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public void onUserLeaveHint() {
	}

	/** Back finishes the page; other keys are left to the host. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	/**
	 * A false return lets LorvoroActivity fall through to the activity's own handling of the
	 * event.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		return false;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		return false;
	}

	public boolean dispatchTrackballEvent(MotionEvent event) {
		return false;
	}

	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}
}
