/*
 * Posts tasks to the scheduler's serial path, each named with the "serial_" prefix. The static
 * delayPostOnSerial drops null tasks, replaces an empty name with "default" and forces the
 * priority to TASK_PRIORITY_SERIAL. It then builds the ElasticTask and queues it with its delay.
 * Instances default to TASK_PRIORITY_SERIAL, so the execute overloads that take no priority always
 * pass the check.
 */
package com.smile.gifmaker.thread;

import android.text.TextUtils;
import android.util.Log;

import com.smile.gifmaker.thread.scheduler.ElasticTaskScheduler;
import com.smile.gifmaker.thread.task.ElasticTask;
import com.smile.gifmaker.thread.task.ElasticTaskBuilder;

public class SerialExecutor extends AbstractElasticExecutor {

    private static final String TAG = "SerialExecutor";

    /**
     * ElasticTask task name prefix
     */
    private static final String ELASTIC_TASK_NAME_PREFIX = "serial_";

    static void delayPostOnSerial(final Runnable r, final String taskName, int priority, final long delay) {
        if (r == null) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't post a null task");
            }
            Log.w(TAG, "received a null task ");
            return;
        }

        String taskNameFinal = taskName;
        // In DEBUG the throw below comes after this assignment, so the substitute matters only in
        // release, where the task runs as "serial_default".
        if (TextUtils.isEmpty(taskName)) {
            taskNameFinal = "default";
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't accept an empty task name ");
            }
            Log.w(TAG, "received an empty task name ");
        }

        // Any other value, such as an elastic priority passed to the three-argument execute,
        // throws in DEBUG or is replaced by 999 in release.
        if (priority != ElasticExecutorService.TASK_PRIORITY_SERIAL) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("illegal priority " + priority);
            }
            Log.w(TAG, "illegal priority " + priority);
            priority = ElasticExecutorService.TASK_PRIORITY_SERIAL;
        }

        ElasticTask task = ElasticTaskBuilder.getInstance()
                .build(r, getStandardTaskName(taskNameFinal, ELASTIC_TASK_NAME_PREFIX), priority);
        ElasticTaskScheduler.getInstance().postSerialInsertDelay(task, delay);
    }

    static void postOnSerial(final Runnable r, final String taskName, final int priority) {
        delayPostOnSerial(r, taskName, priority, 0);
    }

    /**
     * Uses the two-argument base constructor so the default priority is serial instead of
     * background.
     */
    public SerialExecutor(String defaultTaskName) {
        super(defaultTaskName, ElasticExecutorService.TASK_PRIORITY_SERIAL);
    }

    @Override
    public void execute(Runnable command) {
        execute(command, mDefaultTaskName, mDefaultPriority);
    }

    @Override
    public void execute(Runnable command, String name) {
        execute(command, name, mDefaultPriority);
    }

    @Override
    public void execute(Runnable command, String taskName, int priority) {
        postOnSerial(command, taskName, priority);
    }
}
