/*
 * Base class for log sinks. log() drops an entry unless the tracer is enabled and its level passes
 * the bitmask check, then hands the entry to the subclass's print. An OutOfMemoryError thrown
 * while printing is caught and its trace printed, so it never reaches the caller.
 */
package com.kwai.sdk.combus.logging;

public abstract class BaseTracer {
    // 1 debug | 2 warn | 4 error
    private volatile int level = 1 | 2 | 4;
    private volatile boolean enabled = true;
    private LogFormatter formatter = LogFormatter.DEFAULT;

    public BaseTracer(boolean enabled) {
        setEnabled(enabled);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void log(int level, String threadName, int pid, long threadId, String tag, String str, Throwable t) {
        if (isEnabled() && isLevelEnabled(this.level, level)) {
            try {
                print(level, threadName, pid, threadId, tag, str, t);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public LogFormatter getFormatter() {
        return formatter;
    }

    public boolean isEnabled() {
        return enabled;
    }

    abstract protected void print(int level, String threadName, int pid, long threadId, String tag, String logInfo, Throwable t);

    public BaseTracer(int level,boolean enabled) {
        this.setLevel(level);
        this.setEnabled(enabled);
    }

    /**
     * True only when every bit of expectLevel is set in levels: with levels 5 (debug|error),
     * expectLevel 4 gives 5&4=4 and passes, while expectLevel 2 gives 0 and fails.
     */
    public static boolean isLevelEnabled(int levels, int expectLevel) {
        return (expectLevel == (levels & expectLevel));
    }
}
