/*
 * Keeps CreateRoomActivity.selectedColor in step with the color radio group, and CreateRoomTask
 * later reads that field when it calls createRoom.
 */
package com.rensavio.lorvoro.sdk;

import android.widget.RadioGroup;

import com.rensavio.lorvoro.sdk2.R;

class ColorGroupListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final CreateRoomActivity activity;

    ColorGroupListener(final CreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each of the four radio ids maps to one of the activity's color fields; any other id
        // leaves the current selection unchanged.
        if (checkedId == R.id.color1) {
            this.activity.selectedColor = this.activity.defaultColor;
        } else if (checkedId == R.id.color2) {
            this.activity.selectedColor = this.activity.secondColor;
        } else if (checkedId == R.id.color3) {
            this.activity.selectedColor = this.activity.thirdColor;
        } else if (checkedId == R.id.color4) {
            this.activity.selectedColor = this.activity.fourthColor;
        }
    }
}
