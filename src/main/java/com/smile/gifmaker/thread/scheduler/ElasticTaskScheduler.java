/*
 * Dispatches tasks to three kinds of executors held by one shared instance: a priority-ordered
 * elastic pool, one single-thread executor per serial name, and one first-in first-out pool per
 * fixed name. All three post methods end in post. It either hands the task to its executor at once
 * or first parks it on the single delay thread for the given milliseconds. FixedManager holds the
 * core count for each name, and FixedQueueManager reads that count when it first creates a pool.
 * setRules also resizes a pool that already exists, so rules may be set before or after the first
 * post.
 */
package com.smile.gifmaker.thread.scheduler;

import com.smile.gifmaker.thread.ElasticConfig;
import com.smile.gifmaker.thread.task.ElasticTask;
import com.yxcorp.utility.i.b_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs posted tasks: elastic tasks on one pool ordered by priority, serial tasks one at a time
 * per task name, fixed tasks on the pool of the executor named by the task (its core count set by
 * FixedExecutorService). Delayed tasks wait on a timer thread first.
 */
public class ElasticTaskScheduler {

    private static final ElasticTaskScheduler sInstance = new ElasticTaskScheduler();

    /**
     * One thread serves every delay, and it only forwards tasks, so no task's own work ever runs
     * on it.
     */
    private final ScheduledExecutorService mDelayer = Executors.newSingleThreadScheduledExecutor(new b_2("elastic-delay"));
    private final ThreadPoolExecutor mElastic;
    private final Map<String, ExecutorService> mSerial = new ConcurrentHashMap<>();
    private final FixedManager mFixedManager = new FixedManager();
    private final FixedQueueManager mFixedQueueManager = new FixedQueueManager();

    private ElasticTaskScheduler() {
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        // Core and maximum are equal and the queue is unbounded, so the pool never grows past
        // cores: 8 processors give 8 threads, and a single-core device still gets 2. Queued tasks
        // are taken in compareTo order. That works because execute puts the ElasticTask itself
        // into the PriorityBlockingQueue.
        mElastic = new ThreadPoolExecutor(cores, cores, ElasticConfig.EXECUTOR_CONFIG_KEEP_ALIVE_TIME,
                TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new b_2("elastic"));
        // Idle threads, core ones included, end after the keep-alive time, so an idle scheduler
        // holds no elastic threads.
        mElastic.allowCoreThreadTimeOut(true);
    }

    public static ElasticTaskScheduler getInstance() {
        return sInstance;
    }

    public FixedQueueManager getFixedQueueManager() {
        return mFixedQueueManager;
    }

    public FixedManager getFixedManager() {
        return mFixedManager;
    }

    public void postElasticInsertDelay(ElasticTask task, long delay) {
        post(mElastic, task, delay);
    }

    public void postSerialInsertDelay(ElasticTask task, long delay) {
        // The lock-free get keeps later posts cheap. The second check under the lock stops two
        // first posts of one name from creating two executors, which would break one-at-a-time
        // order. Executors are never removed from the map.
        ExecutorService executor = mSerial.get(task.getName());
        if (executor == null) {
            synchronized (mSerial) {
                executor = mSerial.get(task.getName());
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(new b_2(task.getName()));
                    mSerial.put(task.getName(), executor);
                }
            }
        }
        post(executor, task, delay);
    }

    public void postFixedInsertDelay(ElasticTask task, long delay) {
        post(mFixedQueueManager.getQueue(task.getName()), task, delay);
    }

    private void post(final ExecutorService executor, final ElasticTask task, long delay) {
        // Zero or a negative delay runs at once; delay is in milliseconds.
        if (delay <= 0) {
            executor.execute(task);
            return;
        }
        mDelayer.schedule(new Runnable() {
            @Override
            public void run() {
                // The task enters its executor only now, from the delay thread, so in a serial or
                // fixed queue it lines up behind tasks that arrived while it waited.
                executor.execute(task);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Core thread count per fixed executor name.
     */
    public class FixedManager {
        private final Map<String, Integer> mRules = new ConcurrentHashMap<>();

        public void setRules(String name, int coreNum) {
            mRules.put(name, coreNum);
            ThreadPoolExecutor queue = mFixedQueueManager.mQueues.get(name);
            if (queue != null) {
                // Raising the maximum first keeps core at or below maximum at every step, which
                // ThreadPoolExecutor enforces. From 2 to 4, the maximum goes to 4 before core
                // does. From 2 to 1, core drops to 1 while the maximum is still 2, and then the
                // maximum becomes 1.
                queue.setMaximumPoolSize(Math.max(coreNum, queue.getCorePoolSize()));
                queue.setCorePoolSize(coreNum);
                queue.setMaximumPoolSize(coreNum);
            }
        }

        int getCoreNum(String name) {
            Integer num = mRules.get(name);
            // A missing, zero or negative rule falls back to one thread.
            return num == null || num < 1 ? 1 : num;
        }
    }

    /**
     * One pool with a first-in first-out queue per fixed executor name.
     */
    public class FixedQueueManager {
        private final Map<String, ThreadPoolExecutor> mQueues = new ConcurrentHashMap<>();

        public void createQueue(String name) {
            getQueue(name);
        }

        /**
         * Synchronized so only one pool is created per name. The core count is read once, at
         * creation; later changes arrive only through setRules.
         */
        synchronized ThreadPoolExecutor getQueue(String name) {
            ThreadPoolExecutor queue = mQueues.get(name);
            if (queue == null) {
                int coreNum = mFixedManager.getCoreNum(name);
                // Core equals maximum with an unbounded queue: at most coreNum tasks run at a time
                // and the rest wait in arrival order.
                queue = new ThreadPoolExecutor(coreNum, coreNum, ElasticConfig.EXECUTOR_CONFIG_KEEP_ALIVE_TIME,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new b_2(name));
                queue.allowCoreThreadTimeOut(true);
                mQueues.put(name, queue);
            }
            return queue;
        }
    }
}
