/*
 * Hosts a stack of AppContext pages inside one host Activity, through a single shared instance
 * that forwards Activity calls to them. startActivity builds a page from an intent's component
 * class, and pushActivity places it by launch mode, calling onCreate, onStart and onResume.
 * popActivity pauses and destroys pages, and finishes the host once the stack is empty. Input
 * events and the pause, resume, start, stop, restart and user-leave callbacks reach only the top
 * page, while create, destroy, configuration, result, low memory and state saving reach every page
 * from bottom to top. Views, windows and preferences come from the host Activity, and the content
 * resolver and application context come from the Context given to onChangeContext, so both must be
 * set before pages use them.
 */
package com.weldazo.lorvoro.application;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public final class ProxyActivity extends Activity {
    /*标准模式，每调用一次都会新生成一个页面*/
    public static final int ACTIVITY_LUNCH_MODE_STANDERS = 0x00;
    /*不断调用,只会生成一个页面;页面在栈顶*/
    public static final int ACTIVITY_LUNCH_MODE_SINGLE_TOP = 0x01;
    /*不断调用,只会生成一个页面;已存在则调用该页面*/
    public static final int ACTIVITY_LUNCH_MODE_SINGLE_TASK = 0x02;
    /**
     * pushActivity treats this exactly like ACTIVITY_LUNCH_MODE_STANDERS, as it does any value
     * other than 1 and 2.
     */
    public static final int ACTIVITY_LUNCH_MODE_SINGLE_INSTANCE = 0x03;

    /*页面打开方式KEY*/
    public static final String LUNCH_MODE = "com.lorvoro.mmi.sdk.lunch_mode";

    /**
     * Supplies views, the window manager, shared preferences and the reflective changeView target;
     * it is set by onChangeContext or setHostActivity and is finished when the last page leaves
     * the stack.
     */
    private Activity hostActivity;
    /**
     * Set only by onChangeContext; onCreate resolves the first page's intent against it, and
     * getContentResolver and getApplicationContext read through it.
     */
    private Context context;
    /**
     * Raw stack of AppContext pages: index 0 is the bottom, peek() is the page on screen, and its
     * iterator walks from bottom to top.
     */
    private Stack activityStack = new Stack();
    /**
     * Class name of the first page, which onCreate launches only while the stack is empty.
     */
    private String targetClassName;
    /**
     * Becomes true after onCreate or onResume, and false after onPause, onUserLeaveHint or
     * onDestroy.
     */
    private boolean visible = false;
    /**
     * Only one instance exists; it is built in the static block through the private constructor,
     * and startActivity always pushes onto it.
     */
    private static ProxyActivity instance;

    static {
        instance = new ProxyActivity();
    }

    private ProxyActivity() {

    }

    public static ProxyActivity getInstance() {
        return instance;
    }

    /**
     * Returns the same ResourceProvider resources as getResources, without needing the instance.
     */
    public static Resources getSdkResources() {
        return ResourceProvider.getResources();
    }

    void setTargetClassName(String s) {
        targetClassName = s;
    }

    /**
     * Key events go only to the top page; with no pages the event is reported as unhandled.
     */
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            return apptc.dispatchKeyEvent(keyevent);
        else
            return false;
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            return apptc.dispatchTouchEvent(motionevent);
        else
            return false;
    }

    public boolean dispatchTrackballEvent(MotionEvent motionevent) {
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            return apptc.dispatchTrackballEvent(motionevent);
        else
            return false;
    }

    /**
     * Views are looked up in the host Activity's hierarchy, not in this object's own window.
     */
    public View findViewById(int i) {
        return hostActivity.findViewById(i);
    }

    /**
     * Each pass pops the current top, so every page below it is re-shown and resumed before its
     * own turn comes; popping the last one finishes the host Activity and ends the loop.
     */
    public void finishAll() {
        while (activityStack.size() > 0) {
            popActivity((AppContext) activityStack.peek());
        }
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    public Context getContext() {
        return context;
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    /**
     * Overrides the Activity resources with those from ResourceProvider, so pages resolve their
     * resources against that source.
     */
    public Resources getResources() {
        return ResourceProvider.getResources();
    }

    public SharedPreferences getSharedPreferences(String s, int i) {
        return hostActivity.getSharedPreferences(s, i);
    }

    public WindowManager getWindowManager() {
        return hostActivity.getWindowManager();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Every page in the stack receives the result, bottom to top, not only the one that asked for
     * it.
     */
    public void onActivityResult(int i, int j, Intent intent) {
        AppContext appcontext;
        for (Iterator iterator = activityStack.iterator(); iterator.hasNext(); appcontext.onActivityResult(i, j, intent))
            appcontext = (AppContext) iterator.next();

    }

    /**
     * Must run before onCreate and before pages use the content resolver, application context or
     * host views, since all of those read these two fields.
     */
    public void onChangeContext(Context context1, Activity activity) {
        context = context1;
        hostActivity = activity;
    }

    public void onConfigurationChanged(Configuration configuration) {
        AppContext apptc;
        for (Iterator iterator = activityStack.iterator(); iterator.hasNext(); apptc.onConfigurationChanged(configuration))
            apptc = (AppContext) iterator.next();

    }

    public boolean onContextItemSelected(MenuItem menuitem) {
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            return apptc.onContextItemSelected(menuitem);
        else
            return false;
    }

    /**
     * With an empty stack, the first page is launched from this object's intent, retargeted to
     * targetClassName, so setTargetClassName and onChangeContext must run first; a load failure is
     * only printed, and no page appears. With pages already present, each one is created again
     * with the given bundle, bottom to top.
     */
    protected void onCreate(Bundle bundle) {
        visible = true;
        if (activityStack.size() == 0) {
            try {
                Intent i = getIntent();
                i.setClass(context, Class.forName(targetClassName));
                // Calls this class's own startActivity, which instantiates the page and pushes it,
                // in single-task mode when the intent has no LUNCH_MODE extra.
                startActivity(i);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            AppContext apptc;
            for (Iterator iterator = activityStack.iterator(); iterator.hasNext(); apptc.onCreate(bundle))
                apptc = (AppContext) iterator.next();

        }
    }

    /**
     * Every page is destroyed, bottom to top, but all of them stay on the stack.
     */
    protected void onDestroy() {
        visible = false;
        AppContext apptc;
        for (Iterator iterator = activityStack.iterator(); iterator.hasNext(); apptc.onDestroy())
            apptc = (AppContext) iterator.next();

    }

    public boolean onKeyDown(int i, KeyEvent keyevent) {
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            return apptc.onKeyDown(i, keyevent);
        else
            return false;
    }

    public void onLowMemory() {
        AppContext apptc;
        for (Iterator iterator = activityStack.iterator(); iterator.hasNext(); apptc.onLowMemory())
            apptc = (AppContext) iterator.next();

    }

    /**
     * Only the top page is paused, because pushActivity already paused each page below it when it
     * was covered.
     */
    protected void onPause() {
        visible = false;
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            apptc.onPause();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            return apptc.onPrepareOptionsMenu(menu);
        else
            return false;
    }

    protected void onRestart() {
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            apptc.onRestart();
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        AppContext apptc;
        for (Iterator iterator = activityStack.iterator(); iterator.hasNext(); apptc.onRestoreInstanceState(bundle))
            apptc = (AppContext) iterator.next();

    }

    protected void onResume() {
        visible = true;
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            apptc.onResume();
    }

    protected void onSaveInstanceState(Bundle bundle) {

        AppContext apptc;
        for (Iterator iterator = activityStack.iterator(); iterator.hasNext(); apptc.onSaveInstanceState(bundle))
            apptc = (AppContext) iterator.next();
    }

    protected void onStart() {

        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            apptc.onStart();
    }

    protected void onStop() {

        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            apptc.onStop();
    }

    protected void onUserLeaveHint() {
        visible = false;
        AppContext apptc = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (apptc != null)
            apptc.onUserLeaveHint();
    }

    /**
     * Removes a page. The top page gets onPause and onDestroy, and the page beneath it is re-shown
     * with flag false and resumed. A page lower in the stack is only destroyed, with no view
     * change. Example with A, B, C from bottom to top: popping C resumes B, while popping A leaves
     * B, C with C still on screen.
     */
    public void popActivity(AppContext apptc) {
        if (apptc == (activityStack.size() == 0 ? null : (AppContext) activityStack.peek())) {
            apptc.onPause();
            apptc.onDestroy();
            AppContext popped = activityStack.size() == 0 ? null : (AppContext) activityStack.pop();
            if (popped != null)
                popped.getMainView();
            AppContext newTop = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
            if (newTop != null) {
                newTop.setContentView(newTop.getMainView(), false);
                newTop.onResume();
            } else {
                // No page is left to show, so the host Activity is finished.
                activityStack.clear();
                hostActivity.finish();
            }
        } else {
            try {
                // A page that is not in the stack gives index -1, so remove throws; the empty
                // catch then leaves the stack unchanged, and nothing is destroyed.
                int i = activityStack.indexOf(apptc);
                AppContext appcontext = (AppContext) activityStack.remove(i);
                if (appcontext != null) {
                    appcontext.onDestroy();
                } else {
                    apptc.onDestroy();
                }
            } catch (Exception e) {
            }

            // Removing a page that is not on top always leaves the top page, so the stack is empty
            // here only when popActivity was called with no pages at all; the host is then
            // finished.
            if (activityStack.size() == 0) {
                activityStack.clear();
                hostActivity.finish();
            }
        }
    }

    /**
     * Single-top reuses the top page when it has exactly the same class, passes it the new intent
     * through onNewIntent and drops the new object. Single-task reuses the lowest page of that
     * class and destroys every page above it. Other modes, and single-task with no match, pause
     * the current top and push the page through onCreate(null), onStart and onResume.
     */
    public void pushActivity(AppContext apptc, int launchMode) {
        AppContext top = activityStack.size() == 0 ? null : (AppContext) activityStack.peek();
        if (launchMode == ACTIVITY_LUNCH_MODE_SINGLE_TOP) {
            if (top != null && top.getClass().equals(apptc.getClass())) {
                top.onNewIntent(apptc.getIntent());
                return;
            }
        } else if (launchMode == ACTIVITY_LUNCH_MODE_SINGLE_TASK) {
            // Example with A, B, C from bottom to top and a new B: A is passed over, B matches and
            // sets flag, and C is moved into arraylist. C is then paused and destroyed, and B is
            // re-shown, resumed and handed the new B's intent, leaving A, B.
            Iterator iterator = activityStack.iterator();
            AppContext kept = null;
            boolean flag = false;
            ArrayList arraylist = new ArrayList();
            while (iterator.hasNext()) {
                AppContext appcontext = (AppContext) iterator.next();
                // The flag is checked before the match test, so the matched page itself stays and
                // only the pages after it are removed; iterator.remove keeps the walk valid while
                // removing.
                if (flag) {
                    iterator.remove();
                    arraylist.add(appcontext);
                }
                // Classes are compared exactly, so a subclass does not match; the lowest match is
                // kept.
                if (kept == null && appcontext.getClass().equals(apptc.getClass())) {
                    flag = true;
                    kept = appcontext;
                }
            }

            // The top page is paused before it is destroyed with the others above the kept page.
            if (arraylist.size() != 0)
                top.onPause();
            for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); ((AppContext) iterator1.next()).onDestroy())
                ;
            if (kept != null) {
                // The kept page's view is re-shown and the page resumed only if pages above it were
                // removed, because otherwise it is already on top.
                if (arraylist.size() != 0) {
                    kept.setContentView(kept.getMainView(), true);
                    kept.onResume();
                }
                kept.onNewIntent(apptc.getIntent());
                return;
            }
        }
        // The covered page is paused but stays on the stack, so popActivity can resume it when the
        // new page leaves.
        if (top != null)
            top.onPause();
        activityStack.push(apptc);
        // A pushed page always starts with a null bundle.
        apptc.onCreate(null);
        apptc.onStart();
        apptc.onResume();
    }

    /**
     * The host Activity's runtime class must declare changeView(View, ViewGroup.LayoutParams)
     * itself, because getDeclaredMethod ignores inherited methods; setAccessible allows a private
     * one. If the method is missing or throws, the stack trace is printed and the view is not
     * shown.
     */
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        Class hostClass = hostActivity.getClass();
        try {
            Method method = hostClass.getDeclaredMethod("changeView", new Class[]{View.class, ViewGroup.LayoutParams.class});
            method.setAccessible(true);
            method.invoke(hostActivity, new Object[]{view, layoutparams});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The same reflective call, to the host's changeView(View, boolean). popActivity passes false
     * when it re-shows a page after a pop, and pushActivity passes true when it re-shows a kept
     * single-task page.
     */
    public void setContentView(View view, boolean flag) {
        Class hostClass = hostActivity.getClass();
        try {
            Method method = hostClass.getDeclaredMethod("changeView", new Class[]{View.class, Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(hostActivity, new Object[]{view, Boolean.valueOf(flag)});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    public void setIntent(Intent intent) {
        super.setIntent(intent);
    }

    /**
     * The intent must name an explicit component whose class is an AppContext with a no-argument
     * constructor; load and instantiation failures are printed, and nothing is pushed. The page
     * always goes onto the shared instance, in single-task mode when LUNCH_MODE is absent.
     */
    public void startActivity(Intent intent) {
        String s = intent.getComponent().getClassName();
        try {
            AppContext app = (AppContext) Class.forName(s).newInstance();
            app.setIntent(intent);
            ProxyActivity.getInstance().pushActivity(app,
                    intent.getIntExtra(LUNCH_MODE, ACTIVITY_LUNCH_MODE_SINGLE_TASK));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }
}
