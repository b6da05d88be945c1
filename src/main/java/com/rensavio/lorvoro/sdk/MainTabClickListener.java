/*
 * Turns taps on the activity's three tab views into animated page changes on its pager.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tabs are matched by view id to pages 0, 1 and 2 in this order; a view with any other id
        // changes nothing.
        if (v.getId() == activity.roomTab.getId()) {
            activity.pager.setCurrentItem(0, true);
        } else if (v.getId() == activity.friendTab.getId()) {
            activity.pager.setCurrentItem(1, true);
        } else if (v.getId() == activity.strangerTab.getId()) {
            activity.pager.setCurrentItem(2, true);
        }
    }
}
