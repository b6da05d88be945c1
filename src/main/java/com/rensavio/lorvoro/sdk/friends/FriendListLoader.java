/*
 * Runnable that fetches the client's type-one list into RecommendTab.friends, then installs a new
 * FriendAdapter and stores it for later notifications.
 */
package com.rensavio.lorvoro.sdk.friends;

import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class FriendListLoader implements Runnable {

    final RecommendTab host;

    FriendListLoader(RecommendTab host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.friends = LorvoroClient.getInstance().getTypeOneList();
        host.gridView.setAdapter(host.adapter = new FriendAdapter(host));
    }
}
