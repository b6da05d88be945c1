/*
 * On each tap, installs a fresh age context-menu builder on SearchTab's age button and opens that
 * menu right away.
 */
package com.rensavio.lorvoro.sdk.friends;

import android.view.View;

class SearchAgeClickListener implements View.OnClickListener {

    final SearchTab tab;

    SearchAgeClickListener(SearchTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        tab.ageButton.setOnCreateContextMenuListener(new SearchAgeMenuListener(this));
        tab.ageButton.showContextMenu();
    }
}
