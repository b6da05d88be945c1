package com.rensavio.lorvoro.sdk.friends;

import android.view.View;
import android.widget.AdapterView;

import com.rensavio.lorvoro.sdk.BaseDialog;
import com.rensavio.lorvoro.sdk.SearchActivity;

/**
 * Opens the action dialog for the friend id stored at the clicked grid position.
 */
class FriendSelectListener implements AdapterView.OnItemClickListener {
    final SearchTab owner;

    FriendSelectListener(SearchTab searchTab) {
        owner = searchTab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result grid's items are boxed Long ids, so this cast relies on results holding only
        // Long values.
        long friendId = (Long) owner.resultGrid.getItemAtPosition(position);
        BaseDialog baseDialog = new FriendSelectDialog(this, owner.activity.getHostActivity(), owner.activity, friendId,
                true);
        baseDialog.show();
        // Kept in a static field so SearchActivity can reach the open dialog; FriendSelectDialog
        // clears it again on close.
        SearchActivity.actionDialog = baseDialog;
    }
}
