package com.rensavio.lorvoro.sdk.friends;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.sdk.lorvoro.util.DisplayUtil;

public abstract class BaseTab implements Tab {
    /**
     * Returns the side of a square grid cell: screen width minus padding and a margin, split into
     * columns.
     */
    public int computeItemWidth(View gridView, WindowManager windowManager) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay()
                .getMetrics(displayMetrics);

        // Landscape takes 30 px off and uses 4 columns; portrait takes 90 dp off and uses 2, e.g.
        // 720 px wide, no padding, 90 dp = 270 px gives 225.
        return (displayMetrics.widthPixels - gridView.getPaddingLeft() - gridView.getPaddingRight() - (
                isLandscape() ? 30 : DisplayUtil.dpToPx(90))) / (isLandscape() ? 4 : 2);
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void attach(View view, AppContext appContext, Context context) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    // Orientation 2 is landscape
    public boolean isLandscape() {
        // Result is true only for orientation 2; every other value gives false.
        return getContext().getApplicationContext()
                .getResources()
                .getConfiguration().orientation != 2 ? getContext().getApplicationContext()
                .getResources()
                .getConfiguration().orientation == 1 ? false : false : true;
    }

    @Override
    public void activate() {
    }

    @Override
    public void deactivate() {
    }

    /**
     * Returns null here; subclasses that call isLandscape or computeItemWidth must override it.
     */
    public Context getContext() {
        return null;
    }
}
