package com.rensavio.lorvoro.sdk;

import android.view.MotionEvent;
import android.view.View;

class PicTouchListener implements View.OnTouchListener {
    final PicPreviewDialog host;

    PicTouchListener(PicPreviewDialog host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & 255) {
            case 0:
                this.host.savedMatrix.set(this.host.matrix);
                this.host.startPoint.set(event.getX(), event.getY());
                this.host.touchMode = 1;
                break;
            case 1:
            case 6:
                this.host.touchMode = 0;
                break;
            case 2:
                if (this.host.touchMode == 1) {
                    this.host.matrix.set(this.host.savedMatrix);
                    this.host.matrix.postTranslate(event.getX() - this.host.startPoint.x, event.getY() -
                            this.host.startPoint.y);
                    break;
                } else if (this.host.touchMode == 2) {
                    float newDistance = this.host.spacing(event);
                    if (newDistance > 10.0F) {
                        this.host.matrix.set(this.host.savedMatrix);
                        float scale = newDistance / this.host.startDistance;
                        this.host.matrix.postScale(scale, scale, this.host.midPoint.x, this.host.midPoint.y);
                        break;
                    }
                }
                break;
            case 5:
                this.host.startDistance = this.host.spacing(event);
                if (this.host.startDistance > 10.0F) {
                    this.host.savedMatrix.set(this.host.matrix);
                    this.host.midPoint(this.host.midPoint, event);
                    this.host.touchMode = 2;
                    break;
                }
                break;
        }
        this.host.picView.setImageMatrix(this.host.matrix);
        return true;
    }
}
