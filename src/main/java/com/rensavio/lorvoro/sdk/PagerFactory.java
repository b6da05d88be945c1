/*
 * Supplies the three pages of the search pager. Each getTab call builds a fresh tab and stores it
 * in the matching SearchActivity field, where the click listeners reach it.
 */
package com.rensavio.lorvoro.sdk;

import com.rensavio.lorvoro.sdk.friends.OnlineTab;
import com.rensavio.lorvoro.sdk.friends.RecommendTab;
import com.rensavio.lorvoro.sdk.friends.SearchTab;
import com.rensavio.lorvoro.sdk.friends.Tab;
import com.rensavio.lorvoro.sdk.friends.TabProvider;

class PagerFactory implements TabProvider {
	final SearchActivity host;

	PagerFactory(SearchActivity activity) {
		host = activity;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Tab getTab(int index) {
		switch (index) {
		case 0:
			host.recommendPage = new RecommendTab();
			return host.recommendPage;
		case 1:
			host.searchPage = new SearchTab();
			return host.searchPage;
		case 2:
			host.onlinePage = new OnlineTab();
			return host.onlinePage;
		}
		// Any index outside 0 to 2 yields null.
		return null;
	}
}
