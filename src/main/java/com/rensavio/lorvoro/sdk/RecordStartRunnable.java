/*
 * Runs on the worker handler. It sends a broadcast whose action is the app's package name plus
 * .lorvoro.notify.record_start, with the start result code in extra_result and the record name in
 * extra_name.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Intent;

class RecordStartRunnable implements Runnable {
    private final int resultCode;
    private final String recordName;
    final LorvoroSDK sdk;

    RecordStartRunnable(LorvoroSDK sdk, int result, String name) {
        this.sdk = sdk;
        this.resultCode = result;
        this.recordName = name;
    }

    @Override
    public void run() {
        String broadcast = sdk.context.getPackageName()
                + ".lorvoro.notify.record_start";
        Intent intent = new Intent(broadcast);
        intent.putExtra("extra_result", resultCode);
        intent.putExtra("extra_name", recordName);
        sdk.context.sendBroadcast(intent);
    }
}
