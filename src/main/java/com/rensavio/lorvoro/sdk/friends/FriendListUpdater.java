/*
 * Runnable that swaps RecommendTab.friends for the given list; the adapter is notified only if
 * FriendListLoader has already installed one.
 */
package com.rensavio.lorvoro.sdk.friends;

import java.util.List;

class FriendListUpdater implements Runnable {

    final RecommendTab host;
    private final List friends;

    FriendListUpdater(RecommendTab host, List friends) {
        this.host = host;
        this.friends = friends;
    }

    @Override
    public void run() {
        this.host.friends = this.friends;
        if (this.host.adapter != null) {
            this.host.adapter.notifyDataSetChanged();
        }
    }
}
