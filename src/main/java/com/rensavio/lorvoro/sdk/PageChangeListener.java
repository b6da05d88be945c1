/*
 * Forwards each page selection from the ViewPager to SearchActivity.switchTab, so swiping restyles
 * the tab labels just as a tab click does; scroll events are ignored.
 */
package com.rensavio.lorvoro.sdk;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final SearchActivity host;

	PageChangeListener(SearchActivity activity) {
		host = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		host.switchTab(arg0);
	}
}
