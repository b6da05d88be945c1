/*
 * Posted by RoomInviteActivity.onReqUserList, it redraws the member grid through its adapter if
 * one is set.
 */
package com.rensavio.lorvoro.sdk;

class InviteListRefreshRunnable implements Runnable {

    final RoomInviteActivity activity;

    InviteListRefreshRunnable(final RoomInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.memberAdapter != null) {
            this.activity.memberAdapter.notifyDataSetChanged();
        }
    }
}
