/*
 * Tracks whether the app as a whole is in the foreground by counting started activities, and tells
 * registered AppForegroundChangeListener objects about each change, along with a start mode or the
 * time spent in the foreground. onActivityStarted and onActivityStopped drive the counter.
 * onActivityCreated notes any saved-state bundle, which later selects the restore start mode.
 * Created activities are also kept in a list that onActivityDestroyed prunes and
 * getCurrentForegroundActivity scans from the newest. Create events also go to
 * ActivityLifeCycleListener objects, which use overloads of the same register and unregister
 * names.
 */
package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 跟踪APP前后台的状态
 */
public final class AppForegroundStatusTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppForegroundStatus";

    // 冷启动
    static final int START_MODE_COLD = 1;
    // 冷启动后恢复
    static final int START_MODE_COLD_RESTORE = 3;
    // 热启动
    static final int START_MODE_HOT_ALIVE = 2;

    /**
     * Created lazily by getInstance; the constructor is private.
     */
    private static AppForegroundStatusTracker sInstance;

    /**
     * 获取单例
     */
    public static AppForegroundStatusTracker getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed the first check from each creating an instance.
        if (sInstance == null) {
            synchronized (AppForegroundStatusTracker.class) {
                if (sInstance == null) {
                    sInstance = new AppForegroundStatusTracker();
                }
            }
        }
        return sInstance;
    }

    /**
     * app前台计数器
     */
    private int mForegroundCount = 0;

    /**
     * 是否已经启动过
     */
    private boolean mIsInited = false;

    /**
     * 是否被系统杀死
     */
    private boolean mIsKilled = false;

    /**
     * 每次切换到前台时会记录时间
     */
    private long mForegroundStartTime;
    /**
     * Copy-on-write, so a listener may register or unregister during dispatch without disturbing
     * the loop in progress.
     */
    private CopyOnWriteArrayList<AppForegroundChangeListener> mListener = new CopyOnWriteArrayList<>();


    /**
     * Receivers of create events; no other callback in this class notifies them.
     */
    private CopyOnWriteArrayList<ActivityLifeCycleListener> mActivityListener = new CopyOnWriteArrayList<>();
    private AppForegroundStatusTracker() {
    }

    private void decreaseForegroundCount() {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // start.
        if (mForegroundCount > 0) {
            mForegroundCount--;
        }
        // Checked after the guard, so a stop that arrives while the count is already zero reports
        // the background again.
        if (mForegroundCount == 0) {
            long foregroundDurationInMills = System.currentTimeMillis() - mForegroundStartTime;
            Log.v(TAG, "app is background. foregroundDurationInMills=" + foregroundDurationInMills);
            for (AppForegroundChangeListener listener : mListener) {
                listener.onForegroundChanged(false, 0, foregroundDurationInMills, null);
            }

        }
    }

    /**
     * Plain list of created activities with the newest at the end; entries leave it when
     * destroyed.
     */
    private List<Activity> activityList = new ArrayList<>();

    public Activity getCurrentForegroundActivity(){
        Log.d("ACTIVITY_get", "size:" + activityList.size());
        if (null != activityList) {
            if (activityList.size() > 0) {
                Log.d("ACTIVITY_get", "name:" + activityList.get(activityList.size()-1));
                // Scans from the newest and returns the first entry that is not null and not
                // finishing; it returns null when there is none.
                for (int i = activityList.size() - 1; i >= 0; i--) {
                    Activity activity = activityList.get(i);
                    Log.d("ACTIVITY_get", activity +" "+(activity == null ? " null": " isFinish>" + activity.isFinishing()));
                    if (null != activity && !activity.isFinishing()) {
                        return activity;
                    }
                }
            }
        }
        return null;
    }

    private void increaseForegroundCount(Activity activity) {

        // The post-increment compares the old value, so this block runs only on the 0 to 1 change;
        // later starts while already in the foreground just raise the count.
        if ((mForegroundCount++) == 0) {
            int startMode;
            // Trace for the first start: with a saved-state bundle seen, mIsInited is false and
            // mIsKilled is true, giving 3; without one it gives 1.
            if (!mIsInited && mIsKilled) {
                // 冷启动后恢复
                startMode = START_MODE_COLD_RESTORE;
            } else {
                // 冷启动
                startMode = START_MODE_COLD;
            }
            // Any return from the background after the first start overrides the result with 2,
            // even if a restore bundle was seen since.
            if (mIsInited) {
                // 热启动
                startMode = START_MODE_HOT_ALIVE;
            }
            // Marks every later transition as hot, and clears the killed flag so a stale restore
            // signal is not reused.
            mIsInited = true;
            mIsKilled = false;
            // Start of the interval that decreaseForegroundCount reports when the count drops back
            // to zero.
            mForegroundStartTime = System.currentTimeMillis();
            Log.v(TAG, "app is foreground. start mode=" + startMode);

            for (AppForegroundChangeListener listener : mListener) {
                listener.onForegroundChanged(true, startMode, 0, activity);
            }
        }
        Log.v(TAG, "app is foreground.");

    }

    /**
     * app前后台发生变化时的回调
     */
    public static interface AppForegroundChangeListener {

        /**
         * app前后台变化回调
         *
         * @param isForeground true代表当前在前台; false代表当前在后台
         * @param startMode app的启动模式; 切换到后台时为0
         * @param foregroundDurationInMills app在前台停留的时长，毫秒值; 切换到前台时为0
         * @param activity 切换到前台时为当前Activity; 切换到后台时为null
         */
         void onForegroundChanged(boolean isForeground, int startMode,
                                                    long foregroundDurationInMills, Activity activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.v(TAG, "onActivityCreated activity=" + activity.getClass().getSimpleName());
        if (savedInstanceState != null) {
            // 从保存的状态恢复，说明进程曾被系统杀死
            mIsKilled = true;
        }

        // Appended without a duplicate check, unlike ActivityLifeCycleManager.
        activityList.add(activity);
        for (ActivityLifeCycleListener listener : mActivityListener) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.v(TAG, "onActivityDestroyed activity=" + activity.getClass().getSimpleName());
        if (activityList.contains(activity)){
            activityList.remove(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.v(TAG, "onActivityPaused activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.v(TAG, "onActivityResumed activity=" + activity.getClass().getSimpleName());
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.v(TAG, "onActivitySaveInstanceState activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        increaseForegroundCount(activity);
        Log.v(TAG, "onActivityStarted activity=" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        decreaseForegroundCount();
        Log.v(TAG, "onActivityStopped activity=" + activity.getClass().getSimpleName());
    }

    /**
     * 注册前后台监听
     */
    public void registerForegroundChangeListener(AppForegroundChangeListener listener) {
        // Adding the same listener twice is ignored, so each listener receives one call per
        // transition.
        if (mListener.contains(listener)) {
            return;
        }
        mListener.add(listener);
    }

    /**
     * 注销前后台监听
     */
    public void unregisterForegroundChangeListener(AppForegroundChangeListener listener) {
        if (mListener.contains(listener)) {
            mListener.remove(listener);
        }
    }

    /**
     * This overload and the next one are chosen by parameter type and act on the separate
     * ActivityLifeCycleListener list.
     */
    public void unregisterForegroundChangeListener(ActivityLifeCycleListener listener) {
        if (mActivityListener.contains(listener)) {
            mActivityListener.remove(listener);
        }
    }
    public void registerForegroundChangeListener(ActivityLifeCycleListener listener) {
        if (mActivityListener.contains(listener)) {
            return;
        }
        mActivityListener.add(listener);
    }
}
