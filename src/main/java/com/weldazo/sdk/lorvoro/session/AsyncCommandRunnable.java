/*
 * Runs one command on an executor thread by calling the dispatcher owner's executeCommand with the
 * flag false; CommandDispatchHandler creates it for message code 1.
 */
package com.weldazo.sdk.lorvoro.session;

import com.weldazo.sdk.lorvoro.request.params.AuthRequest;

class AsyncCommandRunnable implements Runnable {
    final CommandDispatchHandler dispatcher;
    private final AuthRequest command;
    private final String url;

    AsyncCommandRunnable(CommandDispatchHandler dispatcher, AuthRequest command, String url) {
        this.dispatcher = dispatcher;
        this.command = command;
        this.url = url;
    }

    public void run() {
        this.dispatcher.owner.executeCommand(this.command, this.url, false);
    }
}
