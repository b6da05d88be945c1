package com.rensavio.lorvoro.sdk;

import android.view.View;

import com.weldazo.lorvoro.application.AppContext;

/**
 * Back button of the invite and friend chat screens; it only finishes the activity.
 */
class BackClickListener implements View.OnClickListener {

    final AppContext activity;

    BackClickListener(final AppContext activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
