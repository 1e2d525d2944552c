/*
 * Renders one log entry as Logcat-like text: level letter, timestamp with milliseconds, process
 * id, thread name and id, an optional tag, the message, and an optional stack trace. The text is
 * built in a pooled builder.
 */
package com.kwai.sdk.combus.logging;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

public class LogFormatter {
    public static final LogFormatter DEFAULT = new LogFormatter();

    public String format(int level, String threadName, long threadId, long timestamp, String tag, String msg,
                         Throwable t) {
        try {
            LogBuilder logBuilder = LogBuffers.obtainEntry(tag, msg);
            StringBuilder entry = logBuilder.getBuilder();

            entry.append(levelName(level));

            //与 Logcat 类似的格式输出
            entry.append('/')
                    // 时间
                    .append(formatTime(timestamp))
                    .append(' ')
                    //进程信息
                    .append("[")
                    .append(android.os.Process.myPid())
                    .append("]")
                    // 线程信息
                    .append('[');

            // An empty thread name prints N/A, and the thread id is then left out.
            if (TextUtils.isEmpty(threadName)) {
                entry.append("N/A");
            } else {
                entry
                        .append(threadName)
                        .append(":")
                        .append(threadId);
            }

            // Without a tag, the bracketed tag section is omitted entirely.
            if (TextUtils.isEmpty(tag)) {
                entry.append(']')
                        .append(' ')
                        .append(msg)
                        .append('\n');
            } else {
                entry.append(']')
                        .append('[')
                        .append(tag)
                        .append(']')
                        .append(' ')
                        .append(msg)
                        .append('\n');
            }

            if (t != null) {
                entry.append("****Exception : \n")
                        .append(android.util.Log.getStackTraceString(t))
                        .append('\n');
            }

            // The text must be copied out before releaseEntry, because reset clears the shared
            // builder for the next caller.
            String logText =  entry.toString();
            LogBuffers.releaseEntry(logBuilder);
            return logText;
        } catch (OutOfMemoryError error) {
        }
        // Reached only after an OutOfMemoryError, so the caller gets an empty string instead of an
        // error.
        return "";
    }

    /**
     * Formats local time to the second via Time, then appends the millisecond part padded to three
     * digits: 7 ms gives .007, 45 ms gives .045.
     */
    public static String formatTime(long timestamp) {
        long millis = timestamp % 1000;
        Time atime = new Time();
        atime.set(timestamp);

        StringBuilder buffer = new StringBuilder();
        buffer.append(atime.format("%Y-%m-%d %H:%M:%S")).append('.');

        if (millis < 10) {
            buffer.append("00");
        } else if (millis < 100) {
            buffer.append('0');
        }

        buffer.append(millis);

        return buffer.toString();
    }

    /**
     * Maps the single-bit levels to D, W or E; any other value, including a combined mask such as
     * 3, becomes -.
     */
    public static String levelName(int level) {
        // 级别：1 debug, 2 warn, 4 error
        switch (level) {
            case 1:
                return "D";
            case 2:
                return "W";
            case 4:
                return "E";
            default:
                return "-";
        }
    }
}
