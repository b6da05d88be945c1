/*
 * Friend action dialog that mirrors its state into SearchActivity's static fields: the secondary
 * report popup is recorded while it is shown, and both the dialog and popup references are cleared
 * when they close.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.app.Activity;

import com.rensavio.lorvoro.sdk.UserReportDialog;
import com.rensavio.lorvoro.sdk.BaseDialog;
import com.rensavio.lorvoro.sdk.SearchActivity;
import com.weldazo.lorvoro.application.AppContext;

class FriendActionDialog extends BaseDialog {

    final FriendItemClickListener clickListener;

    FriendActionDialog(FriendItemClickListener clickListener, Activity activity, AppContext app, long userId, boolean isFriend) {
        super(activity, app, userId, isFriend);
        this.clickListener = clickListener;
    }

    @Override
    protected void onClosed() {
        // Base close handling runs first; the static reference is cleared after it so
        // SearchActivity no longer holds the closed dialog.
        super.onClosed();
        SearchActivity.actionDialog = null;
    }

    @Override
    protected void onSecondaryShown(UserReportDialog popup) {
        super.onSecondaryShown(popup);
        SearchActivity.popup = popup;
    }

    @Override
    protected void onSecondaryClosed() {
        super.onSecondaryClosed();
        SearchActivity.popup = null;
    }
}
