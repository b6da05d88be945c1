package com.rensavio.lorvoro.sdk;

import android.widget.Toast;

class SaveFailureToast implements Runnable {
    final SaveBitmapTask owner;

    SaveFailureToast(SaveBitmapTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.owner.host.host.activity, "保存失败", Toast.LENGTH_LONG).show();
    }
}
