/*
 * Static entry point for getting work off the calling thread. Its public elastic post methods
 * forward to ElasticExecutor, and its private serial ones forward to SerialExecutor with
 * TASK_PRIORITY_SERIAL. getElasticExecutor wraps the elastic path in an executor object with fixed
 * defaults. It also builds plain HandlerThreads and single-thread pools that do not go through the
 * scheduler; these check only for an empty name, which throws in DEBUG and is otherwise logged
 * while the object is still created.
 */
package com.smile.gifmaker.thread;

import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.yxcorp.utility.i.b_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ElasticExecutorService {


    /**
     * These are the only priorities ElasticExecutor accepts; AbstractElasticExecutor defaults to
     * TASK_PRIORITY_BACKGROUND.
     */
    public static final int TASK_PRIORITY_IMMEDIATE = 0;
    public static final int TASK_PRIORITY_USER_RELATED = 1;
    public static final int TASK_PRIORITY_INTIME = 2;
    public static final int TASK_PRIORITY_BACKGROUND = 3;

    /**
     * Serial tasks must carry exactly this value; SerialExecutor replaces any other.
     */
    public static final int TASK_PRIORITY_SERIAL = 999;

    private static final String TAG = "ElasticExecutorService";

    public static void postOnElastic(final Runnable r, final String taskName, final int priority) {
        ElasticExecutor.postOnElastic(r, taskName, priority);
    }

    public static void delayPostOnElastic(final Runnable r, final String taskName, final int priority, final long delay) {
        ElasticExecutor.delayPostOnElastic(r, taskName, priority, delay);
    }

    private static void postOnSerial(final Runnable r, final String taskName) {
        SerialExecutor.postOnSerial(r, taskName, TASK_PRIORITY_SERIAL);
    }

    private static void delayPostOnSerial(final Runnable r, final String taskName, final long delay) {
        SerialExecutor.delayPostOnSerial(r, taskName, TASK_PRIORITY_SERIAL, delay);
    }

    public static HandlerThread getHandlerThread(final String name) {
        if (TextUtils.isEmpty(name)) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't accept an empty executor name");
            }
            Log.w(TAG, "received an empty name ");
        }

        // The thread is returned unstarted, so the caller must call start() before its Looper is
        // available.
        return new HandlerThread(name);
    }

    public static HandlerThread getHandlerThread(final String name, final int priority) {
        if (TextUtils.isEmpty(name)) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't accept an empty executor name");
            }
            Log.w(TAG, "received an empty name ");
        }
        return new HandlerThread(name, priority);
    }

    public static ExecutorService getSingleThreadExecutor(final String name) {
        if (TextUtils.isEmpty(name)) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't accept an empty executor name");
            }
            Log.w(TAG, "received an empty name ");
        }
        // One thread with an unbounded queue, so tasks run one at a time in submission order and
        // are never refused for lack of capacity.
        ThreadPoolExecutor executorProxy = new ThreadPoolExecutor(
                1, 1,
                10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new b_2(name));
        // Lets even the single core thread exit after 10 idle seconds, so an idle pool holds no
        // thread; the next task starts a new one.
        executorProxy.allowCoreThreadTimeOut(true);
        return executorProxy;
    }

    /**
     * 实现串行化执行
     */
    private static AbstractElasticExecutor getSerialExecutor(final String taskName) {
        return new SerialExecutor(taskName);
    }

    /**
     * Each call returns a new object; name and priority are not checked here but on every post.
     */
    public static AbstractElasticExecutor getElasticExecutor(final String name, final int priority) {
        return new ElasticExecutor(name, priority);
    }

}
