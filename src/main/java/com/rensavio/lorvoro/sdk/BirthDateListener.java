/*
 * Handles the date chosen in the birthday picker by storing it in the activity's year, month and
 * day fields and showing it on the birth button as the birthday string that is later saved.
 */
package com.rensavio.lorvoro.sdk;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthDateListener implements DatePickerDialog.OnDateSetListener {
    final ProfileEditActivity activity;

    BirthDateListener(ProfileEditActivity profileEditActivity) {
        this.activity = profileEditActivity;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the year is compared, so a year after today's becomes today's date, while a later
        // day in the current year is kept.
        if (year > this.activity.curYear) {
            this.activity.year = this.activity.curYear;
            this.activity.month = this.activity.curMonth;
            this.activity.day = this.activity.curDay;
        } else {
            this.activity.year = year;
            this.activity.month = monthOfYear;
            this.activity.day = dayOfMonth;
        }
        // The picker's month is zero-based, so it is shifted by one and not padded: year 1995,
        // monthOfYear 1, day 7 gives "1995-2-7".
        this.activity.birthday = new StringBuilder(String.valueOf(this.activity.year)).append("-").append(this.activity.month + 1).append("-").append(this.activity.day).toString();
        this.activity.birthButton.setText(this.activity.birthday);
    }
}
