/*
 * When the error dialog closes by any route, the whole client session is torn down: the client is
 * reset, room and one-to-one sessions are closed, queued voice is stopped, proxy activities are
 * finished, and the SDK's dialog reference is cleared so a later dialog can be shown.
 */
package com.rensavio.lorvoro.sdk;

import android.content.DialogInterface;

import com.weldazo.lorvoro.application.ProxyActivity;
import com.weldazo.sdk.lorvoro.session.LorvoroClient;
import com.weldazo.sdk.lorvoro.session.RoomSessionManager;
import com.weldazo.sdk.lorvoro.session.SingleSessionManager;
import com.weldazo.sdk.lorvoro.session.VoiceQueue;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final LorvoroSDK sdk;

    DialogDismissListener(LorvoroSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LorvoroClient.getInstance().reset();
        RoomSessionManager.getInstance().closeSession();
        SingleSessionManager.getInstance().close();
        VoiceQueue.getInstance().stopAll();
        ProxyActivity.getInstance().finishAll();
        sdk.dialog = null;
    }
}
