/*
 * Opens a FriendActionDialog for the tapped friend and records it in SearchActivity.actionDialog,
 * which the dialog clears when it closes.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.view.View;
import android.widget.AdapterView;

import com.rensavio.lorvoro.sdk.BaseDialog;
import com.rensavio.lorvoro.sdk.SearchActivity;
import com.weldazo.lorvoro.model.UserInfo;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendTab tab;

    FriendItemClickListener(RecommendTab tab) {
        this.tab = tab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // getItemAtPosition goes through the adapter, so this is the UserInfo from
        // FriendAdapter.getFriendAt.
        final UserInfo nextFriend = (UserInfo) tab.gridView.getItemAtPosition(position);
        final BaseDialog actionDialog = new FriendActionDialog(this, tab.app.getHostActivity(), tab.app, nextFriend.getUserId(), true);
        actionDialog.show();
        SearchActivity.actionDialog = actionDialog;
    }
}
