/*
 * A report dialog tied to SearchActivity that clears the activity's static popup field once it is
 * dismissed, so a later rotation will not reopen it.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Context;

import com.weldazo.lorvoro.application.AppContext;

class SearchPopup extends UserReportDialog {
	final SearchActivity host;

	SearchPopup(SearchActivity activity, Context context,
			AppContext appContext, long userID, String userName) {
		super(context, appContext, userID, userName);
		host = activity;
	}

	@Override
	protected void onDismissed() {
		super.onDismissed();
		SearchActivity.popup = null;
	}
}
