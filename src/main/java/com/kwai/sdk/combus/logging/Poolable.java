/*
 * Mutable holder for the fields of one log call. Logger2.log fills it while the logger is still
 * buffering, and its fields are read back when the entry is replayed. The available flag and reset
 * let the pool reuse instances.
 */
package com.kwai.sdk.combus.logging;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志条目
 */
class Poolable {
    final AtomicBoolean available = new AtomicBoolean(true);
    private String message;
    private String tag;
    private String threadName;
    private int threadId = -1;
    private long timeMillis;
    private int level;
    private Throwable throwable;

    public Poolable() {

    }

    public void fill(int level, String tag, String message, Throwable tr, String threadName, int threadId, long timeMillis) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = tr;
        this.threadName = threadName;
        this.threadId = threadId;
        this.timeMillis = timeMillis;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public String getThreadName() {
        return threadName;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getThreadId() {
        return threadId;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * 回收该实例
     */
    void reset() {
        // Nulling the strings and the throwable stops a pooled instance from keeping them
        // reachable; -1 matches the initial thread id.
        fill(0, null, null, null, null, -1, 0l);

        // always ensure correct value
        available.set(true);
    }

    public int getLevel() {
        return level;
    }
}
