package com.rensavio.lorvoro.sdk.friends;

import android.app.Activity;

import com.rensavio.lorvoro.sdk.ActionPopup;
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
    protected void onDialogClosed() {
        super.onDialogClosed();
        // Clears the static reference so SearchActivity never holds a closed dialog.
        SearchActivity.actionDialog = null;
    }

    @Override
    protected void onPopupShown(ActionPopup popup) {
        super.onPopupShown(popup);
        // Records the shown popup so SearchActivity can reach it until onPopupClosed clears it.
        SearchActivity.popup = popup;
    }

    @Override
    protected void onPopupClosed() {
        super.onPopupClosed();
        SearchActivity.popup = null;
    }
}
