/*
 * A Handler on the main looper runs a self-reposting Runnable. start records the start time and
 * schedules the first tick one interval later; each tick passes the elapsed time to run and
 * reposts itself; stop records the stop time and removes the pending tick. Repeated start or stop
 * calls are ignored.
 */
package com.kwai.opensdk.gamelive.live;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Ticks every interval from start to stop on the main thread and keeps the time elapsed since
 * start.
 */
public abstract class CustomTimer {
    private final long mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStartTime;
    private long mStopTime;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                CustomTimer.this.run(getElapse());
                // Reposting after run adds run's own duration, so with an interval of 1000 ticks
                // land a little after 1000, 2000 ms and so on.
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public CustomTimer(long interval) {
        mInterval = interval;
    }

    /**
     * Called on each tick with the time elapsed since start.
     */
    protected abstract void run(long millisUntilFinished);

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // A restart resets the start time, so elapse counts from the latest start.
        mStartTime = SystemClock.elapsedRealtime();
        mHandler.postDelayed(mTick, mInterval);
    }

    public void stop() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mStopTime = SystemClock.elapsedRealtime();
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Milliseconds from start to now, or to stop once stopped; 0 before any start.
     */
    public long getElapse() {
        if (mStartTime == 0) {
            return 0;
        }
        return (mRunning ? SystemClock.elapsedRealtime() : mStopTime) - mStartTime;
    }
}
