/*
 * Forwards each page selection from the view pager to the activity so its tabs follow swipes;
 * scroll progress and scroll state changes are ignored.
 */
package com.rensavio.lorvoro.sdk;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's zero-based position is passed on unchanged.
        this.activity.selectTab(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
