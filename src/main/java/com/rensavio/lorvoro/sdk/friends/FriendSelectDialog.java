package com.rensavio.lorvoro.sdk.friends;

import android.app.Activity;

import com.rensavio.lorvoro.sdk.UserReportDialog;
import com.rensavio.lorvoro.sdk.BaseDialog;
import com.rensavio.lorvoro.sdk.SearchActivity;
import com.weldazo.lorvoro.application.AppContext;

/**
 * Action dialog for one search result, which mirrors its open dialog and popup into the static
 * fields of SearchActivity.
 */
class FriendSelectDialog extends BaseDialog {
    final FriendSelectListener owner;

    FriendSelectDialog(FriendSelectListener friendSelectListener, Activity activity, AppContext host,
            long friendId, boolean fromSearch) {
        super(activity, host, friendId, fromSearch);
        owner = friendSelectListener;
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        // Clears the static reference so SearchActivity never holds a closed dialog.
        SearchActivity.actionDialog = null;
    }

    @Override
    protected void onSecondaryShown(UserReportDialog popup) {
        super.onSecondaryShown(popup);
        // Records the shown popup so SearchActivity can reach it until onSecondaryClosed clears it.
        SearchActivity.popup = popup;
    }

    @Override
    protected void onSecondaryClosed() {
        super.onSecondaryClosed();
        SearchActivity.popup = null;
    }
}
