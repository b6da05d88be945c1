/*
 * Builds the two-item menu shown over the head picture. Its item ids 0 and 1 match MENU_GALLERY
 * and MENU_CAMERA, which ProfileEditActivity.onContextItemSelected sends to the gallery picker or
 * to the camera.
 */
package com.rensavio.lorvoro.sdk;

import android.view.ContextMenu;
import android.view.View;

import com.rensavio.lorvoro.sdk2.R;

class HeadContextMenuListener implements View.OnCreateContextMenuListener {
    final HeadOverClickListener headOverListener;

    HeadContextMenuListener(HeadOverClickListener headOverClickListener) {
        this.headOverListener = headOverClickListener;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 0, 0, R.string.lorvoro_context_menu_gallery);
        menu.add(0, 1, 0, R.string.lorvoro_context_menu_camera);
    }
}
