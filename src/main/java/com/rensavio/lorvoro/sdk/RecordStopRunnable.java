/*
 * Worker-handler task that broadcasts the package name plus .lorvoro.notify.record_stop. It
 * carries only the record name in extra_name and, unlike the start broadcast, no result code.
 */
package com.rensavio.lorvoro.sdk;

import android.content.Intent;

class RecordStopRunnable implements Runnable {
    private final String recordName;
    final LorvoroSDK sdk;

    RecordStopRunnable(LorvoroSDK sdk, String name) {
        this.sdk = sdk;
        this.recordName = name;
    }

    @Override
    public void run() {
        String broadcast = sdk.context.getPackageName()
                + ".lorvoro.notify.record_stop";
        Intent intent = new Intent(broadcast);
        intent.putExtra("extra_name", recordName);
        sdk.context.sendBroadcast(intent);
    }
}
