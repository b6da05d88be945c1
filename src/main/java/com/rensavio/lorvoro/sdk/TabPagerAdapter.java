package com.rensavio.lorvoro.sdk;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.lorvoro.sdk.friends.Tab;
import com.rensavio.lorvoro.sdk.friends.TabProvider;
import com.weldazo.lorvoro.application.AppContext;
import com.weldazo.sdk.lorvoro.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

class TabPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Tab> pages = new ArrayList();
    private TabProvider pageFactory;
    private AppContext lorvoroHost;
    final MainActivity activity;

    public TabPagerAdapter(MainActivity activity, AppContext lorvoroHost, Context c, TabProvider pageFactory) {
        this.activity = activity;
        for (int i = 0; i < pageFactory.getCount(); i++) {
            this.pages.add(null);
        }
        this.pageFactory = pageFactory;
        this.context = c;
        this.lorvoroHost = lorvoroHost;
    }

    @Override
    public int getCount() {
        return this.pageFactory.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v;
        Tab pager = (Tab) this.pages.get(position);
        if (pager == null) {
            pager = this.pageFactory.getTab(position);
            this.pages.set(position, pager);
            v = pager.createView(this.context);
            pager.attach(v, this.lorvoroHost, this.context);
        } else {
            v = pager.createView(this.context);
        }
        container.addView(v, -1, -1);
        pager.activate();
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        Tab page = (Tab) this.pages.get(position);
        if (page != null) {
            Logger.log("sdk", "destroyItem");
            container.removeView(page.createView(this.context));
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public void destroyAll() {
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            Tab tab = (Tab) it.next();
            if (tab != null) {
                tab.deactivate();
                tab.destroy();
            }
        }
    }

    public void resumeAll() {
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            Tab tab = (Tab) it.next();
            if (tab != null) {
                tab.activate();
            }
        }
    }

    public void pauseAll() {
        Iterator it = this.pages.iterator();
        while (it.hasNext()) {
            Tab tab = (Tab) it.next();
            if (tab != null) {
                tab.deactivate();
            }
        }
    }
}
