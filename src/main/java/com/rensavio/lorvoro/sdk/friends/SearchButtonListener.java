package com.rensavio.lorvoro.sdk.friends;

import android.app.ProgressDialog;
import android.view.View;

import com.rensavio.lorvoro.sdk2.R;

/**
 * Click handler for the search button; it opens a progress dialog and starts a search on the
 * owning SearchTab.
 */
class SearchButtonListener implements View.OnClickListener {
    final SearchTab owner;

    SearchButtonListener(SearchTab searchTab) {
        owner = searchTab;
    }

    @Override
    public void onClick(View v) {
        // A click while a search is already running does nothing, so only one progress dialog and
        // one search run at a time.
        if (!owner.searching) {
            owner.progressDialog = new ProgressDialog(owner.context);
            owner.progressDialog.setMessage(owner.activity.getLorvoroString(R.string.lorvoro_loading_search_friend));
            // Touching outside does not dismiss the dialog, but the back key still cancels it and
            // triggers SearchCancelListener.
            owner.progressDialog.setCanceledOnTouchOutside(false);
            owner.progressDialog.setOnCancelListener(new SearchCancelListener(this));
            owner.progressDialog.show();
            owner.startSearch();
        }
    }
}
