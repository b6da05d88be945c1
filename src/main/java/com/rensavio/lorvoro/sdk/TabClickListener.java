/*
 * Maps clicks on the three tab labels to pager pages 0 to 2 with smooth scrolling. The search tab
 * also resets its search, and the resulting page change restyles the labels through switchTab.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final SearchActivity host;

	TabClickListener(SearchActivity activity) {
		host = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == host.recommendTab.getId()) {
			host.pager.setCurrentItem(0, true);
		} else if (v.getId() == host.searchTab.getId()) {
			host.pager.setCurrentItem(1, true);
			host.searchPage.resetSearch();
		} else if (v.getId() == host.onlineTab.getId()) {
			host.pager.setCurrentItem(2, true);
		}
	}
}
