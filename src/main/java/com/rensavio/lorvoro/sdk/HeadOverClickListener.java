/*
 * On click, attaches the menu builder to headOverButton and then opens it, so showContextMenu has
 * items to show.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class HeadOverClickListener implements View.OnClickListener {
    final ProfileEditActivity activity;

    HeadOverClickListener(ProfileEditActivity profileEditActivity) {
        this.activity = profileEditActivity;
    }

    public void onClick(View v) {
        this.activity.headOverButton.setOnCreateContextMenuListener(new HeadContextMenuListener(this));
        this.activity.headOverButton.showContextMenu();
    }
}
