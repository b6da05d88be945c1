/*
 * Fills the age context menu with five items whose ids, 2 to 6, match the cases in
 * SearchTab.onMenuItemSelected.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

class SearchAgeMenuListener implements View.OnCreateContextMenuListener {

    final SearchAgeClickListener ageClickListener;

    SearchAgeMenuListener(SearchAgeClickListener listener) {
        this.ageClickListener = listener;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The titles of ids 3 to 6 are also the age range strings that the search sends.
        menu.add(Menu.NONE, 2, Menu.NONE, "年龄不限");
        menu.add(Menu.NONE, 3, Menu.NONE, "16-22");
        menu.add(Menu.NONE, 4, Menu.NONE, "23-30");
        menu.add(Menu.NONE, 5, Menu.NONE, "31-40");
        menu.add(Menu.NONE, 6, Menu.NONE, "40-100");
    }
}
