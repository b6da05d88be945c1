/*
 * Handler for SearchTab: message code 5566 refreshes the result adapter when one exists, and other
 * messages do nothing. Posted runnables bypass handleMessage.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.os.Handler;
import android.os.Message;

class SearchTabHandler extends Handler {

    final SearchTab tab;

    SearchTabHandler(SearchTab tab) {
        this.tab = tab;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 5566:
                if (this.tab.resultAdapter != null) {
                    this.tab.resultAdapter.notifyDataSetChanged();
                }
            default:
        }
    }
}
