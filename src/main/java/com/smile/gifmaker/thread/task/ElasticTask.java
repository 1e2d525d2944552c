/*
 * Wraps a Runnable with a name, which picks the serial or fixed executor, and with a priority and
 * sequence number, which order it in the elastic pool's priority queue. The constructor is
 * package-private, and ElasticTaskBuilder supplies the sequence.
 */
package com.smile.gifmaker.thread.task;

/**
 * A runnable with the name and priority it was posted under; lower priority values run first.
 */
public class ElasticTask implements Runnable, Comparable<ElasticTask> {

    private final Runnable mRunnable;
    private final String mName;
    private final int mPriority;
    private final long mSequence;
    /**
     * The only mutable field, set after construction.
     */
    private String mExtraInfo;

    ElasticTask(Runnable runnable, String name, int priority, long sequence) {
        mRunnable = runnable;
        mName = name;
        mPriority = priority;
        mSequence = sequence;
    }

    public String getName() {
        return mName;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * Caller stack trace, kept for diagnostics when ElasticConfig.enableCallerStacktrace is on.
     */
    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    @Override
    public void run() {
        mRunnable.run();
    }

    @Override
    public int compareTo(ElasticTask other) {
        if (mPriority != other.mPriority) {
            // Compares instead of subtracting, so priorities near Integer.MIN_VALUE and
            // Integer.MAX_VALUE cannot overflow.
            return mPriority < other.mPriority ? -1 : 1;
        }
        // Ties on priority fall to the sequence: (priority 3, seq 10) against (priority 3, seq 11)
        // gives -1, so the earlier-built task runs first.
        return mSequence < other.mSequence ? -1 : (mSequence == other.mSequence ? 0 : 1);
    }
}
