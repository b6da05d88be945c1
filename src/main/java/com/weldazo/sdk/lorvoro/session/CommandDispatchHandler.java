/*
 * Moves commands from a looper thread onto one of two executors. A message carries a HashMap with
 * the AuthRequest under "command" and the URL under "url". Code 0 runs it on the normal executor
 * through SyncCommandRunnable, and code 1 runs it on the background executor through
 * AsyncCommandRunnable. Both paths end in the owner's executeCommand.
 */
package com.weldazo.sdk.lorvoro.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

class CommandDispatchHandler extends Handler {
    private final ExecutorService backgroundExecutor;
    final RequestManager owner;
    private final ExecutorService normalExecutor;

    CommandDispatchHandler(
            RequestManager owner,
            Looper serverLooper,
            ExecutorService normalExecutor,
            ExecutorService backgroundExecutor) {
        super(serverLooper);
        this.owner = owner;
        this.normalExecutor = normalExecutor;
        this.backgroundExecutor = backgroundExecutor;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The map is read before the switch, so every message must carry such a HashMap, even one
        // whose code is unknown and is then ignored.
        HashMap command = (HashMap) msg.obj;
        AuthRequest request = (AuthRequest) command.get("command");
        String url = (String) command.get("url");
        switch (msg.what) {
            case 0:
                this.normalExecutor.execute(new SyncCommandRunnable(this, request, url));
                return;
            case 1:
                this.backgroundExecutor.execute(new AsyncCommandRunnable(this, request, url));
                return;
            default:
                return;
        }
    }
}
