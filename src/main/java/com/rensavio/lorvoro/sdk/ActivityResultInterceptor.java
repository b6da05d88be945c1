/*
 * Base class that answers every activity result with false, so it reports each result as not
 * handled.
 */
package com.rensavio.lorvoro.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

public class ActivityResultInterceptor extends VolumeControlActivity {

    protected boolean handleActivityResult(final Context context, final int requestCode, final Intent intent, final Dialog dialog) {
        return false;
    }
}
