/*
 * Screen for creating a chat room, where the user enters a name and picks one of four colors.
 * setupLayout builds the view tree and wires the back button, the color group and the create
 * button to their listeners. Those listeners write back into the package-private fields:
 * ColorGroupListener sets selectedColor, and CreateRoomClickListener reads roomNameInput.
 */
package com.rensavio.lorvoro.sdk;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.rensavio.lorvoro.sdk2.R;

public class CreateRoomActivity extends VolumeControlActivity {

    int defaultColor;

    int fourthColor;

    EditText roomNameInput;

    private ImageView backButton;

    private RadioGroup colorGroup;

    private ImageView createButton;

    int selectedColor;

    int secondColor;

    int thirdColor;

    /**
     * On a configuration change the old views are thrown away, so every reference and listener
     * below is looked up and set again; text typed into the old EditText is not copied to the new
     * one.
     */
    private void setupLayout(final boolean isOnCreate) {
        if (isOnCreate) {
            setContentView(R.layout.lorvoro_activity_create_room);
        } else {
            final ViewGroup parent = (ViewGroup) getMainView();
            parent.removeAllViews();

            final View child = getLorvoroView(R.layout.lorvoro_activity_create_room);

            parent.addView(child, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        this.backButton = (ImageView) this.findViewById(R.id.lorvoro_btn_back);
        // Each call makes a new CreateRoomClickListener with submitting false, while a task that
        // is still running keeps the old listener.
        this.backButton.setOnClickListener(new CreateRoomBackListener(this));

        this.roomNameInput = (EditText) this.findViewById(R.id.lorvoroRoomName);

        this.colorGroup = (RadioGroup) this.findViewById(R.id.lorvoroColorGroup);
        this.createButton = (ImageView) this.findViewById(R.id.lorvoroCreatRoom);

        this.colorGroup.setOnCheckedChangeListener(new ColorGroupListener(this));
        this.createButton.setOnClickListener(new CreateRoomClickListener(this));
    }

    public CreateRoomActivity() {
        this.defaultColor = 0xf25b84;
        this.secondColor = 0xf6a12d;
        this.thirdColor = 0xcac21f;
        this.fourthColor = 0x66c5e5;
        // The default is preselected, so a room created without touching the radio group gets the
        // first color.
        this.selectedColor = this.defaultColor;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setupLayout(false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupLayout(true);
    }
}
