/*
 * Keeps a singleton record of the app's activities and forwards their lifecycle events to the
 * SDK's listeners. Each created or started activity is added once to a copy-on-write list and is
 * removed when it is destroyed. The last resumed activity is held as the visible one until it
 * stops, and a started counter logs each move to foreground and background. Pause, resume, start,
 * stop and destroy events go to each listener from KwaiGameSDK.getActivityLifeCycleListener().
 * Lookups try the visible activity first, then the newest unfinished list entry, then the SDK main
 * activity.
 */
package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.kwai.common.internal.log.Flog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifeCycleManager sInstance = new ActivityLifeCycleManager();
    private Activity mCurrentShowActivity;
    /**
     * Holds activities from oldest to newest by first create or start; the contains checks keep an
     * activity from appearing twice.
     */
    private List<Activity> activityList = new CopyOnWriteArrayList<>();
    /**
     * Counts activities between onStart and onStop; zero means the app is in the background.
     */
    private int mStartedCount;

    private ActivityLifeCycleManager() {

    }

    public static ActivityLifeCycleManager getInstance() {

        return sInstance;
    }

    public void exitApp() {
        if (null != activityList) {
            if (activityList.size() > 0) {
                // Walks from newest to oldest and asks each live activity to finish; entries leave
                // the list only later, in onActivityDestroyed.
                for (int i = activityList.size() - 1; i >= 0; i--) {
                    Activity activity = activityList.get(i);
                    if (null != activity && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
    }

    public Activity getCurrentShowActivity() {
        // The visible activity is null once it has stopped, so this falls back to the newest
        // activity that is not finishing.
        return mCurrentShowActivity == null ? getLastActivity() : mCurrentShowActivity;
    }

    public Activity getLastActivity() {
        if (null != activityList) {
            if (activityList.size() > 0) {
                for (int i = activityList.size() - 1; i >= 0; i--) {
                    Activity activity = activityList.get(i);
                    if (null != activity && !activity.isFinishing()) {
                        return activity;
                    }
                }
            }
        }
        // Reached when the list is empty or every entry is finishing.
        return KwaiGameSDK.internalGetMainActivity();
    }

    public boolean isAppForground(){
        // True from an activity's resume until that same activity stops, so it tracks the last
        // resumed activity rather than the started count.
        return mCurrentShowActivity != null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if(!activityList.contains(activity)){
            activityList.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onDestroy(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentShowActivity = activity;
        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A zero started count here means no activity is currently started, so this start is the
        // move to foreground.
        if (mStartedCount++ == 0) {
            Flog.d("ActivityLifeCycleManager", "foreground");
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }

        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onStart(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop clears the field only for the last resumed activity: if A resumes, then B
        // resumes, then A stops, B is still reported as visible.
        if (activity == mCurrentShowActivity) {
            mCurrentShowActivity = null;
        }
        // Stopped activities stay in the list until destroyed; only the started count drops here.
        mStartedCount = Math.max(0, mStartedCount - 1);
        for (ActivityLifeCycleListener listener : KwaiGameSDK.getActivityLifeCycleListener()) {
            listener.onStop(activity);
        }

        if (mStartedCount == 0) {
            Flog.d("ActivityLifeCycleManager", "background");
        }
    }
}
