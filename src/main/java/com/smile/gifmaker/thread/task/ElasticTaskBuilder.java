/*
 * Hands out tasks from one shared instance with a process-wide counter.
 */
package com.smile.gifmaker.thread.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds tasks, numbering them so that tasks of one priority run in the order they were posted.
 */
public class ElasticTaskBuilder {

    private static final ElasticTaskBuilder sInstance = new ElasticTaskBuilder();

    private final AtomicLong mSequence = new AtomicLong();

    public static ElasticTaskBuilder getInstance() {
        return sInstance;
    }

    public ElasticTask build(Runnable runnable, String name, int priority) {
        // getAndIncrement is atomic, so tasks built on different threads never share a number; the
        // first task gets 0.
        return new ElasticTask(runnable, name, priority, mSequence.getAndIncrement());
    }
}
