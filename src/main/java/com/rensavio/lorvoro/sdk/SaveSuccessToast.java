package com.rensavio.lorvoro.sdk;

import android.widget.Toast;

class SaveSuccessToast implements Runnable {
    private final String savedPath;
    final SaveBitmapTask owner;

    SaveSuccessToast(SaveBitmapTask owner, String savedPath) {
        this.owner = owner;
        this.savedPath = savedPath;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.owner.host.host.activity, "保存成功\n" + this.savedPath, Toast.LENGTH_LONG).show();
    }
}
