/*
 * Base for executors that hand tasks to a shared scheduler and never stop. It holds a default task
 * name and priority that the subclasses' shorter execute overloads fall back to.
 * AbstractExecutorService routes submit and invokeAll through execute(Runnable), so those tasks
 * get the defaults too. The lifecycle methods always report a running executor: isShutdown and
 * isTerminated return false, and the shutdown calls throw in DEBUG but otherwise do nothing.
 */
package com.smile.gifmaker.thread;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class AbstractElasticExecutor extends AbstractExecutorService {
    protected String mDefaultTaskName;
    /**
     * Starts as background priority; only the two-argument constructor or setDefaultPriority
     * changes it.
     */
    protected int mDefaultPriority = ElasticExecutorService.TASK_PRIORITY_BACKGROUND;

    public abstract void execute(Runnable runnable);

    public abstract void execute(Runnable runnable, String taskName);

    public abstract void execute(Runnable runnable, String taskName, int priority);

    /**
     * Prefixes the name and substitutes "default" when it is null or empty; for example, prefix
     * "serial_" with an empty name gives "serial_default".
     */
    protected static String getStandardTaskName(String taskName, String taskNamePrefix) {
        String taskNameRet = taskNamePrefix + (TextUtils.isEmpty(taskName) ? "default" : taskName);
        // Names longer than 256 characters are cut to their first 255; a name of exactly 256
        // passes unchanged.
        if (taskNameRet.length() > 256) {
            return taskNameRet.substring(0, 255);
        } else {
            return taskNameRet;
        }
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        if (ElasticConfig.DEBUG) {
            throw new RuntimeException("you can't terminate elastic-executor!");
        }
        return false;
    }

    public void setDefaultPriority(int mDefaultPriority) {
        this.mDefaultPriority = mDefaultPriority;
    }

    public void setDefaultTaskName(String mDefaultTaskName) {
        this.mDefaultTaskName = mDefaultTaskName;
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
            throw new RuntimeException("you can't shutdown elastic-executor!");
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        if (ElasticConfig.DEBUG) {
            throw new RuntimeException("you can't shutdown elastic-executor!");
        }
        return null;
    }

    public AbstractElasticExecutor(String defaultTaskName) {
        mDefaultTaskName = defaultTaskName;
    }

    AbstractElasticExecutor(String defaultTaskName, int defaultPriority) {
        mDefaultPriority = defaultPriority;
        mDefaultTaskName = defaultTaskName;
    }
}
