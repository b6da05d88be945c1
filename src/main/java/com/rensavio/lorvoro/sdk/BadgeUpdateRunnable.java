package com.rensavio.lorvoro.sdk;

import android.view.View;

class BadgeUpdateRunnable implements Runnable {
    final MainActivity activity;
    private final int firstCount;
    private final int secondCount;

    BadgeUpdateRunnable(MainActivity activity, int firstCount, int secondCount) {
        this.activity = activity;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
    }

    @Override
    public void run() {
        this.activity.friendUnreadTip.setText(new StringBuilder().append(this.firstCount > 99 ? "99+" : Integer
                .valueOf(this.firstCount)).toString());
        this.activity.strangerUnreadTip.setText(new StringBuilder().append(this.secondCount > 99 ? "99+" : Integer
                .valueOf(this.secondCount)).toString());
        if (this.firstCount == 0) {
            this.activity.friendUnreadTip.setVisibility(View.GONE);
        } else {
            this.activity.friendUnreadTip.setVisibility(View.VISIBLE);
        }
        if (this.secondCount == 0) {
            this.activity.strangerUnreadTip.setVisibility(View.GONE);
        } else {
            this.activity.strangerUnreadTip.setVisibility(View.VISIBLE);
        }
    }
}
