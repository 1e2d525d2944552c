/*
 * Creates and registers fixed executors, one per name. newFixedExecutor rejects a core count of
 * zero or less and an empty name, returning null in release. Under a lock it then returns the
 * executor already registered for the name, or sets up the scheduler's queue and rules before
 * storing and returning a new one.
 */
package com.smile.gifmaker.thread;

import android.text.TextUtils;
import android.util.Log;

import com.smile.gifmaker.thread.scheduler.ElasticTaskScheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FixedExecutorService {

    public static final int TASK_PRIORITY_FIX = 666;

    private static final String TAG = "FixedExecutorService";
    private static Object initFixedExecutorLock = new Object();

    private static Map<String, FixedExecutor> mFixedExecutorHashMap = new ConcurrentHashMap<>();

    public static FixedExecutor newFixedExecutor(String name, int requestCoreNum) {
        if (requestCoreNum <= 0) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't accept a negative fixedNum");
            }
            Log.w(TAG, "can't accept a negative fixedNum");
            return null;
        }

        if (TextUtils.isEmpty(name)) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't accept an empty executor name ");
            }
            Log.w(TAG, "can't accept an empty executor name ");
            return null;
        }

        // The lock makes the check and the insert one step, so two callers with the same name
        // cannot both create a queue.
        synchronized (initFixedExecutorLock) {
            if (mFixedExecutorHashMap.containsKey(name)) {
                if (ElasticConfig.DEBUG) {
                    throw new IllegalArgumentException("executor name " + name + " already inited");
                }
                Log.w(TAG, "executor name " + name + " already inited");
                // The existing executor is returned unchanged: its first core count stays, and the
                // new requestCoreNum is ignored.
                return mFixedExecutorHashMap.get(name);
            }
            FixedExecutor fixedExecutor = new FixedExecutor(name, requestCoreNum);
            ElasticTaskScheduler.getInstance().getFixedQueueManager().createQueue(name);
            ElasticTaskScheduler.getInstance().getFixedManager().setRules(name, requestCoreNum);
            mFixedExecutorHashMap.put(name, fixedExecutor);
            return fixedExecutor;
        }
    }

}
