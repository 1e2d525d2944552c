/*
 * Writes entries to Logcat under one fixed instance tag, prefixing each message with the per-call
 * tag in brackets.
 */
package com.kwai.sdk.combus.logging;

import android.text.TextUtils;
import android.util.Log;

/**
 *
 * 打印到Logcat的日志记录器<br>
 *
 */
public final class LogcatTracer extends BaseTracer {
    private String tag = "LogcatTracer";

    public LogcatTracer(int level,boolean enabled, String tag) {
        super(enabled);
        setLevel(level);
        setEnabled(enabled);
        if (tag != null) {
            this.tag = tag;
        }
    }

    /**
     * Builds "[tag]message" in a pooled builder, logs it with the throwable at debug, warn or
     * error, and releases the builder. A level such as 3 passes the default mask 7 but prints
     * nothing.
     */
    @Override
    protected void print(int level, String threadName, int pid, long threadId, String tag, String logInfo, Throwable t) {
        LogBuilder logBuilder = LogBuffers.obtainEntry(tag, logInfo);
        if (!TextUtils.isEmpty(tag)) {
            logBuilder.getBuilder().append('[').append(tag).append(']');
        }

        logBuilder.getBuilder().append(logInfo);

        // 级别：1 debug, 2 warn, 4 error
        switch (level) {
            case 1:
                Log.d(this.tag, logBuilder.getBuilder().toString(), t);
                break;
            case 2:
                Log.w(this.tag, logBuilder.getBuilder().toString(), t);
                break;
            case 4:
                Log.e(this.tag, logBuilder.getBuilder().toString(), t);
                break;
            default:
                break;
        }

        LogBuffers.releaseEntry(logBuilder);
    }

}
