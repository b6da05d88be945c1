/*
 * Pager adapter that builds each tab lazily through a TabProvider and caches it in pages, one slot
 * per tab. The first use of a slot fills it from the factory and attaches the tab; later calls
 * only ask the tab for its view. The view itself serves as the page key, matched by identity. Menu
 * items are offered to the cached tabs, and releaseItems destroys them.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.lorvoro.sdk.friends.Tab;
import com.rensavio.lorvoro.sdk.friends.TabProvider;
import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.util.ArrayList;

class SearchPagerAdapter extends PagerAdapter {
	final SearchActivity host;

	public SearchPagerAdapter(SearchActivity activity, AppContext context,
			Context androidContext, TabProvider tabFactory) {
		host = activity;
		// One null slot per tab; a count of 3 gives [null, null, null], filled on demand.
		pages = new ArrayList<Tab>();
		for (int i = 0; i < tabFactory.getCount(); ++i)
			pages.add(null);
		factory = tabFactory;

		this.context = androidContext;

		appHost = context;
	}

	private ArrayList<Tab> pages;
	private TabProvider factory;

	@Override
	public int getCount() {
		return factory.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Tab page = pages.get(position);
		View view;
		// attach runs once per tab, on its first instantiation; cached tabs skip it.
		if (page == null) {
			page = factory.getTab(position);
			pages.set(position, page);

			view = page.createView(context);

			page.attach(view, appHost, context);
		} else {
			view = page.createView(context);
		}

		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Tab page = pages.get(position);
		if (page != null) {
			Logger.log("sdk", "destroyItem");
			// The view to remove is asked for again from the tab, not taken from object.
			container.removeView(page.createView(context));
		}
	}

	public boolean dispatchMenuItem(MenuItem item) {
		for (Tab page : pages) {
			if (page != null && page.onMenuItemSelected(item))
				return true;
		}
		return false;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself, so an identity check matches page and view.
		return arg0 == arg1;
	}

	public void releaseItems() {
		// Empty slots are skipped, since only tabs that were shown exist.
		for (Tab page : pages) {
			if (page != null)
				page.destroy();
		}
	}

	private AppContext appHost;
	private Context context;
}
