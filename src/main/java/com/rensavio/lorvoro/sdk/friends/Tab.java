package com.rensavio.lorvoro.sdk.friends;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.weldazo.lorvoro.application.AppContext;

/**
 * One page of a pager: createView returns the same root view every time.
 */
public interface Tab {
	public View createView(Context context);

	/**
	 * StrangerTab registers its friend callback here and releases it in destroy.
	 */
	public void attach(View view, AppContext appContext, Context context);

	public void destroy();

	public boolean onMenuItemSelected(MenuItem menuItem);

	/**
	 * activate and deactivate bracket the time the page is shown.
	 */
	public void activate();

	public void deactivate();
}
