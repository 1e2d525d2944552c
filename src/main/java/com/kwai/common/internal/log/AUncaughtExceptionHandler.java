/*
 * Puts one shared handler in front as the default uncaught-exception handler and remembers the
 * handler it displaced. On a crash it logs and reports once, then passes the crash down the chain.
 * A thread-local flag breaks the loop when a handler installed later wraps this one and calls back
 * into it.
 */
package com.kwai.common.internal.log;

import android.util.Log;

import com.kwai.common.internal.report.KwaiGameSDKReport;

/**
 * 崩溃捕获: records a crash in the local log and keeps it for the report at the next start, then
 * hands it to the handler that was there before.
 */
public class AUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final AUncaughtExceptionHandler sInstance = new AUncaughtExceptionHandler();
    private Thread.UncaughtExceptionHandler mPrevious;
    /**
     * This is the handler displaced by the first install and is never changed after that; it is
     * the last stop when the chain loops back.
     */
    private Thread.UncaughtExceptionHandler mOriginal;
    private boolean mInstalled;
    private final ThreadLocal<Boolean> mHandling = new ThreadLocal<>();

    public static AUncaughtExceptionHandler getInstance() {
        return sInstance;
    }

    public synchronized void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing again while already the default would make mPrevious this handler and recurse
        // on every crash.
        if (current != this) {
            if (!mInstalled) {
                mOriginal = current;
                mInstalled = true;
            }
            mPrevious = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * A crash SDK started after init puts its own handler first; this puts ours back in front, with
     * theirs behind it.
     */
    public void addThirdCrash() {
        init();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (Boolean.TRUE.equals(mHandling.get())) {
            // handed back to us by the handler behind us: pass it on to the one that was there first
            if (mOriginal != null) {
                mOriginal.uncaughtException(thread, ex);
            }
            return;
        }
        // Example: system handler S, init, then crash library X wraps us, then addThirdCrash. A
        // crash runs us, then X, then us again with this flag set, so we go straight to S.
        mHandling.set(Boolean.TRUE);
        try {
            try {
                KwaiSDKlog.logCrash(ILog.LogLevel.ERROR, thread.getName() + " " + Log.getStackTraceString(ex));
                KwaiGameSDKReport.onBuglyCallBack("java");
            } catch (Throwable ignored) {
                // the crash itself must still reach the previous handler
            }
            if (mPrevious != null) {
                mPrevious.uncaughtException(thread, ex);
            }
        } finally {
            mHandling.remove();
        }
    }
}
