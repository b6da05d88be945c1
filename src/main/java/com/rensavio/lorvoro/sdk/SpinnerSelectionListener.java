/*
 * Copies the chosen spinner entry into the report dialog's selectedCategory, which ReportTask
 * later sends. The position indexes straight into the categories array, so both must list entries
 * in the same order.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private final String[] categories;
    final UserReportDialog owner;

    SpinnerSelectionListener(UserReportDialog owner, String[] categories) {
        this.owner = owner;
        this.categories = categories;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.selectedCategory = categories[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
