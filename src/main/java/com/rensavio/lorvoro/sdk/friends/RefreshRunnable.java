package com.rensavio.lorvoro.sdk.friends;

/**
 * Refreshes the search result grid when posted; before the adapter exists it does nothing.
 */
class RefreshRunnable implements Runnable {
    final SearchTab owner;

    RefreshRunnable(SearchTab searchTab) {
        owner = searchTab;
    }

    @Override
    public void run() {
        if (owner.resultAdapter != null) {
            owner.resultAdapter.notifyDataSetChanged();
        }
    }
}
