/*
 * Handles the refresh and exit buttons by comparing view ids. Refresh reloads the recommend or
 * online page according to the pager's current item and does nothing on the search page; exit
 * finishes the activity.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class SearchBarClickListener implements View.OnClickListener {
	final SearchActivity host;

	SearchBarClickListener(SearchActivity activity) {
		host = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == host.refreshButton.getId()) {
			if (host.pager.getCurrentItem() == 0) {
				host.recommendPage.refresh();
			} else if (host.pager.getCurrentItem() == 2) {
				host.onlinePage.refresh();
			}
		} else if (v.getId() == host.exitButton.getId()) {
			host.finish();
		}
	}
}
