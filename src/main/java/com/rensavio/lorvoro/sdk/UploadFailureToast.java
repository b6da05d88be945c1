package com.rensavio.lorvoro.sdk;

import android.widget.Toast;

class UploadFailureToast implements Runnable {
    final PicUploadHost owner;

    UploadFailureToast(PicUploadHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.owner.owner.holder.view.getContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
    }
}
