/*
 * Opens a date picker preset to the current user's birthday and passes the chosen date to the
 * owning activity's dateListener. The birthday is read from the client's profile as a
 * year-month-day string split on dashes.
 */
package com.rensavio.lorvoro.sdk;

import android.app.DatePickerDialog;
import android.view.View;

import com.weldazo.lorvoro.model.UserProfile;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;

class BirthdayPickerClickListener implements android.view.View.OnClickListener {

    /**
     * The profile edit screen whose context, dateListener and birthday field this listener uses.
     */
    final ProfileEditActivity owner;

    BirthdayPickerClickListener(ProfileEditActivity profileedit) {
        super();
        owner = profileedit;
    }

    @Override
    public void onClick(View v) {
        UserProfile userprofile = LorvoroClient.getInstance().getUserProfile();
        String as[] = null;

        // Any failure while reading or splitting the birthday, such as a null profile or birthday,
        // leaves as null and selects the fallback below. The stored month is 1-based while
        // DatePickerDialog takes 0-based months, so "1990-1-1" opens at year 1990, month index 0,
        // day 1.
        try {
            as = userprofile.getBirthday().split("-");
        } catch (Exception exception) {
        }

        // Fall back to a default date when no birthday could be read
        if (as == null) {
            as = (new String[]{"1990", "1", "1"});
            // The fallback is also written to the owner's birthday field.
            owner.birthday = "1990-1-1";
        }

        (new DatePickerDialog(owner.getContext(), owner.dateListener, Integer.parseInt(as[0]),
                Integer.parseInt(as[1]) - 1, Integer.parseInt(as[2]))).show();
    }
}
