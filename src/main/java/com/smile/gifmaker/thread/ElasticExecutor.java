/*
 * Checks tasks for the priority-based elastic pool and posts them to the shared
 * ElasticTaskScheduler. The static delayPostOnElastic does the work: it drops null tasks, warns on
 * empty names and forces any unknown priority to background. It then builds an ElasticTask named
 * with the "elastic_" prefix and queues it with its delay. The instance execute overloads fill in
 * the base class's default name and priority and reach the same static path with zero delay.
 */
package com.smile.gifmaker.thread;

import android.text.TextUtils;
import android.util.Log;

import com.smile.gifmaker.thread.scheduler.ElasticTaskScheduler;
import com.smile.gifmaker.thread.task.ElasticTask;
import com.smile.gifmaker.thread.task.ElasticTaskBuilder;

/**
 * TODO:不要直接用这个可执行体
 */
public class ElasticExecutor extends AbstractElasticExecutor {


    private static final String TAG = "ElasticExecutor";

    /**
     * ElasticTask task name prefix
     */
    private static final String ELASTIC_TASK_NAME_PREFIX = "elastic_";

    static void delayPostOnElastic(final Runnable r, final String taskName, int priority, final long delay) {
        if (r == null) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't post a null task");
            }
            Log.w(TAG, "received a null task ");
            return;
        }

        // In release an empty name is only logged and the task still runs, named "elastic_default"
        // by getStandardTaskName.
        if (TextUtils.isEmpty(taskName)) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("can't accept an empty task name ");
            }
            Log.w(TAG, "received an empty task name ");
        }

        //检查优先级
        if (priority != ElasticExecutorService.TASK_PRIORITY_IMMEDIATE
                && priority != ElasticExecutorService.TASK_PRIORITY_USER_RELATED
                && priority != ElasticExecutorService.TASK_PRIORITY_INTIME
                && priority != ElasticExecutorService.TASK_PRIORITY_BACKGROUND) {
            if (ElasticConfig.DEBUG) {
                throw new IllegalArgumentException("illegal priority " + priority);
            }
            Log.w(TAG, "illegal priority " + priority);
            priority = ElasticExecutorService.TASK_PRIORITY_BACKGROUND;
        }
        ElasticTask task = ElasticTaskBuilder.getInstance().build(r, getStandardTaskName(taskName, ELASTIC_TASK_NAME_PREFIX), priority);
        // The trace is taken here, on the posting thread, so it shows who submitted the task and
        // not the worker that later runs it.
        if(ElasticConfig.enableCallerStacktrace){
            task.setExtraInfo(Log.getStackTraceString(new Exception("Elastic-Caller-Stacktrace")));
        }
        ElasticTaskScheduler.getInstance().postElasticInsertDelay(task, delay);
    }

    static void postOnElastic(final Runnable r, final String taskName, final int priority) {
        delayPostOnElastic(r, taskName, priority, 0);
    }

    ElasticExecutor(String taskName, int priority) {
        super(taskName, priority);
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
        postOnElastic(command, taskName, priority);
    }
}
