/*
 * Empties the UserInfoCache on its timer thread and then re-arms itself, so once init has run the
 * cache is wiped every 1,200,000 ms, which is every 20 minutes.
 */
package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CacheClearHandler extends Handler {
    final UserInfoCache owner;

    CacheClearHandler(
            UserInfoCache owner,
            Looper serverLooper) {
        super(serverLooper);
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.owner.clearCache();
        this.owner.clearHandler.sendEmptyMessageDelayed(0, 1200000L);
    }
}
