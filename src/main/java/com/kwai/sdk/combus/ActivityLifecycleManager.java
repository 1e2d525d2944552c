/*
 * Receives activity lifecycle callbacks from the Application once register has run, does its own
 * bookkeeping, then passes each callback on to the registered lifecycle listeners. It tracks the
 * most recently resumed activity through a weak reference. It counts started activities to tell
 * the foreground listeners when the app moves between foreground and background. It also remembers
 * the orientation each pay web view activity had when created, so that orientation can be
 * requested again on resume. All state lives in the single shared instance and changes only inside
 * the framework callbacks, which Android delivers on the main thread.
 */
package com.kwai.sdk.combus;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kwai.sdk.business.notify.TouchEventManager;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.NotchUtils;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Eagerly created single instance; register hands exactly this object to the framework, so the
     * callbacks and the public listener methods share one set of fields.
     */
    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();
    /**
     * Copy-on-write lists let a listener add or remove listeners while a dispatch loop is running:
     * the loop walks a snapshot and never throws ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AppForegroundChangeListener> foregroundListeners = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<KwaiActivityLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    /**
     * 保存app进入前台的时间点
     */
    private long foregroundStartTime = 0;

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Number of activities between onStart and onStop; the step from 0 to 1 means foreground and
     * the step back to 0 means background.
     */
    private int startedCount = 0;

    /**
     * Weak keys keep a pay activity that never reaches onActivityDestroyed from being pinned in
     * memory; each value is a Configuration.ORIENTATION_* constant read at creation.
     */
    private final WeakHashMap<Activity, Integer> payOrientations = new WeakHashMap<>();

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    public void register(Application application) {
        // compareAndSet lets only the first call register, so repeated calls cannot make every
        // callback arrive twice and double startedCount.
        if (initialized.compareAndSet(false, true)) {
            application.registerActivityLifecycleCallbacks(getInstance());
        }
    }

    /**
     * 当前前台Activity的弱引用
     */
    private WeakReference<Activity> currentActivity;

    /**
     * 获取当前前台Activity
     */
    public Activity getCurrentActivity() {
        // Null before the first resume and after the current activity stops; get() can also return
        // null once the activity has been collected.
        if (currentActivity != null) {
            return currentActivity.get();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger2.debug("KwaiALCMgr", " onActivityCreated  activity : " + activity);
        // 屏幕适配
        if ("com.yxcorp.gateway.pay.activity.PayWebViewActivity".equals(activity.getClass().getName())) {
            Logger2.debug("KwaiALCMgr", " onActivityCreated  activity : " + activity + " , ori :" + activity.getResources().getConfiguration().orientation);
            // notch适配
            NotchUtils.adjustActivityForNotch(activity);
            // The pay activity is matched by its fully qualified class name string, so a renamed
            // class would skip this step; the orientation is read after the notch adjustment and
            // is compared again in onActivityResumed.
            payOrientations.put(activity, activity.getResources().getConfiguration().orientation);
            Logger2.debug("KwaiALCMgr", "onActivityCreated payActivityMap.size :  " + payOrientations.size());
        }
        // Cloud mode handling and deep-link handling run before any lifecycle listener sees
        // onCreate.
        CloudRunMode.onActivityCreated(activity);
        // 处理deeplink
        TouchEventManager.getInstance().handleDeepLink(activity.getIntent());
        //  回调所有监听
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry here keeps the map holding only live pay activities, which is also
        // what the logged size shows.
        if ("com.yxcorp.gateway.pay.activity.PayWebViewActivity".equals(activity.getClass().getName())) {
            payOrientations.remove(activity);
            Logger2.debug("KwaiALCMgr", "onActivityDestroyed payActivityMap.size :  " + payOrientations.size());
        }
        //  回调所有监听
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onDestroy(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before the pay check, so a pay activity also becomes the current activity.
        currentActivity = new WeakReference<>(activity);
        if ("com.yxcorp.gateway.pay.activity.PayWebViewActivity".equals(activity.getClass().getName())) {
            // Only pay activities recorded in onActivityCreated are touched; one created before
            // registration has no entry and keeps its orientation.
            if (payOrientations.size() != 0 && payOrientations.containsKey(activity)) {
                if (payOrientations.get(activity) != null) {
                    int orientation = activity.getResources().getConfiguration().orientation;
                    Integer payOrientation = payOrientations.get(activity);
                    if (payOrientation == null) {
                        payOrientation = orientation;
                    }
                    Logger2.debug("KwaiALCMgr", " onActivityResumed  activity : " + activity + " , ori :" + activity.getResources().getConfiguration().orientation + ", payOrientation : " + payOrientation);
                    // Example: created as ORIENTATION_LANDSCAPE and resumed in portrait, it
                    // requests SCREEN_ORIENTATION_LANDSCAPE; any stored value other than landscape
                    // maps to SCREEN_ORIENTATION_PORTRAIT.
                    if (payOrientation != orientation) {
                        activity.setRequestedOrientation(payOrientation == Configuration.ORIENTATION_LANDSCAPE ?
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

        }
        //  回调所有监听
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count changes before lifecycle listeners get onStart, so foreground listeners hear
        // about the foreground switch first.
        dispatchForegroundStart(activity);
        //  回调所有监听
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onStart(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count drops before the current-activity check and before listeners get onStop.
        dispatchForegroundStop();
        // Clears only when the stopping activity is the one last resumed; when A opens B, B
        // resumes before A stops, so A stopping leaves B as current.
        if (activity == getCurrentActivity()) {
            Logger2.debug("KwaiALCMgr", " onActivityStopped remove mCurrentForegroundActivity: ");
            currentActivity = null;
        }
        //  回调所有监听
        for (KwaiActivityLifecycleListener listener : lifecycleListeners) {
            listener.onStop(activity);
        }
    }

    public void addForegroundListener(AppForegroundChangeListener listener) {
        // Duplicates are found by equals, so adding the same listener object twice keeps a single
        // entry.
        if (foregroundListeners.contains(listener)) {
            return;
        }
        foregroundListeners.add(listener);
    }

    public void removeForegroundListener(AppForegroundChangeListener listener) {
        foregroundListeners.remove(listener);
    }

    public void removeLifecycleListener(KwaiActivityLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void addLifecycleListener(KwaiActivityLifecycleListener listener) {
        if (!lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
    }

    private void dispatchForegroundStart(Activity activity) {
        // Post-increment compares the old value, so only the first start notifies: 0 to 1 fires, 1
        // to 2 stays silent.
        if (startedCount++ == 0) {
            foregroundStartTime = System.currentTimeMillis();
            Logger2.debug("KwaiALCMgr", "app is foreground. ");
            for (AppForegroundChangeListener listener : foregroundListeners) {
                // The foreground notice always carries a duration of 0; only the background notice
                // reports elapsed time.
                listener.onForegroundChanged(true, 0);
            }
        }
    }

    private void dispatchForegroundStop() {
        // Guard keeps the count from going negative when a stop arrives without a matching counted
        // start, for example for an activity started before registration.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            long foregroundStopTime = System.currentTimeMillis();
            // Example: foreground began at 10,000 ms and the last stop came at 25,000 ms, so
            // listeners receive 15,000.
            long foregroundDurationInMills = foregroundStopTime - foregroundStartTime;
            Logger2.debug("KwaiALCMgr", "app is background. foregroundDurationInMills=" + foregroundDurationInMills);
            for (AppForegroundChangeListener listener : foregroundListeners) {
                listener.onForegroundChanged(false, foregroundDurationInMills);
            }
        }
    }
}
