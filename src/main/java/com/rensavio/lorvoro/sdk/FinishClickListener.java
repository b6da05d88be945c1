/*
 * Closes the WebViewActivity when the view it is attached to is tapped.
 */
package com.rensavio.lorvoro.sdk;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    FinishClickListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
