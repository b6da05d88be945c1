package com.rensavio.lorvoro.sdk.friends;

import android.content.DialogInterface;

/**
 * Cancelling the search progress dialog resets the search state of the tab.
 */
class SearchCancelListener implements DialogInterface.OnCancelListener {
    final SearchButtonListener owner;

    SearchCancelListener(SearchButtonListener buttonListener) {
        owner = buttonListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reaches the SearchTab through the button listener that created this listener.
        owner.owner.resetSearch();
    }
}
