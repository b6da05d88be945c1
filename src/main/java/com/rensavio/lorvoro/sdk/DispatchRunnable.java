package com.rensavio.lorvoro.sdk;

class DispatchRunnable implements Runnable {
    final ImageHost host;

    DispatchRunnable(ImageHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.listener.onEvent(this.host.getContext(), 1, this.host.item, null);
    }
}
