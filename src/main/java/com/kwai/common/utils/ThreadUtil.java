/*
 * Sends background work to one process-wide cached thread pool and UI work to a Handler on the
 * main looper. Both are static, so every caller shares them for the life of the process.
 */
package com.kwai.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具: background work on a shared pool, UI work on the main looper.
 */
public class ThreadUtil {

    /**
     * A cached pool makes a new thread whenever none is idle, so the number of threads is
     * unbounded and tasks run in no fixed order.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper when the class loads, so any thread may post through it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    /**
     * Runs at once when already on the main thread, else posts it there.
     */
    public static void executeUI(Runnable runnable) {
        // Running inline on the main thread means the runnable has finished before this call
        // returns; from other threads it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void executeUIDelay(Runnable runnable, long delayMillis) {
        // Always posts, even from the main thread, so the runnable never runs inside this call.
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
