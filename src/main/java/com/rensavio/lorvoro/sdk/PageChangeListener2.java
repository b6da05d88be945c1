package com.rensavio.lorvoro.sdk;

class PageChangeListener2 implements android.support.v4.view.ae {
    final MainActivity activity;

    PageChangeListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        this.activity.selectTab(position);
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    @Override
    public void b(int arg0) {
    }
}
