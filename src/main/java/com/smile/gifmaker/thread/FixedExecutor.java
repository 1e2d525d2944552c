/*
 * Executor bound to one named fixed queue. Each task it accepts becomes an ElasticTask with
 * TASK_PRIORITY_FIX and the executor's name, posted through the scheduler's fixed path.
 * FixedExecutorService creates instances only after it has set up the scheduler queue and rules
 * for the name, so posting expects that setup to exist. As with the elastic executors, it never
 * reports shutdown, and the shutdown calls throw only in DEBUG.
 */
package com.smile.gifmaker.thread;

import android.text.TextUtils;
import android.util.Log;

import com.smile.gifmaker.thread.scheduler.ElasticTaskScheduler;
import com.smile.gifmaker.thread.task.ElasticTask;
import com.smile.gifmaker.thread.task.ElasticTaskBuilder;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public class FixedExecutor extends AbstractExecutorService {

    private static final String TAG = "FixedExecutor";

    private String mTaskName;
    /**
     * The core count requested at creation. Here it is only read back by getFixedExecutorNum; the
     * scheduler gets the same number separately through setRules.
     */
    private int mFixedExecutorNum;

    FixedExecutor(String taskName, int fixedNum) {
        mTaskName = taskName;
        mFixedExecutorNum = fixedNum;
    }


    void delayPostOnFixed(final Runnable r, final long delay) {
        if (r == null) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't post a null task");
            }
            Log.w(TAG, "received a null task ");
            return;
        }

        // The name is fixed at construction, so in release an empty one warns on every post.
        // Unlike the other executors, it gets no prefix and no "default" substitute.
        if (TextUtils.isEmpty(mTaskName)) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't accept an empty task name ");
            }
            Log.w(TAG, "received an empty task name ");
        }

        ElasticTask task = ElasticTaskBuilder.getInstance().build(r, mTaskName, FixedExecutorService.TASK_PRIORITY_FIX);
        ElasticTaskScheduler.getInstance().postFixedInsertDelay(task, delay);
    }

    void postOnFixed(final Runnable r) {
        delayPostOnFixed(r, 0);
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        if (ElasticConfig.DEBUG) {
            throw new RuntimeException("you can't terminate fixed-executor!");
        }
        return false;
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public void shutdown() {
        if (ElasticConfig.DEBUG) {
            throw new RuntimeException("you can't shutdown fixed-executor!");
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        if (ElasticConfig.DEBUG) {
            throw new RuntimeException("you can't shutdown fixed-executor!");
        }
        return null;
    }

    @Override
    public void execute(Runnable command) {
        // submit and invokeAll from AbstractExecutorService also arrive here, so they post with no
        // delay.
        postOnFixed(command);
    }

    public int getFixedExecutorNum() {
        return mFixedExecutorNum;
    }

    public String getTaskName() {
        return mTaskName;
    }
}
