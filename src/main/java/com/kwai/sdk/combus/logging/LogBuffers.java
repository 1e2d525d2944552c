/*
 * Static access to two shared pools of eight slots each: one for log text builders and one for
 * Poolable buffers, each returned through the matching release method.
 */
package com.kwai.sdk.combus.logging;

/**
 * 日志缓冲区 <br>
 * 1、日志记录器entry pool,避免日志内容过大造成严重性能损耗 <br>
 * 2、日志输出buffer pool,避免频繁地内存申请 释放 <br>
 */
public class LogBuffers {

    static LogBuilderPool entryPool = new LogBuilderPool(8);
    static ObjectPool bufferPool = new ObjectPool(8);

    public static LogBuilder obtainEntry(String tag, String message) {
        // Capacity is tag length + 30 + message length, e.g. 3 + 30 + 20 = 53; it matters only
        // when the pool has to create a new builder.
        return entryPool.obtain(
                (tag == null ? 0 : tag.length())
                + 30
                + (message == null ? 0 : message.length()));
    }

    public static void releaseEntry(LogBuilder logBuilder) {
        entryPool.recycle(logBuilder);
    }

    public static Poolable obtainBuffer() {
        return bufferPool.acquire();
    }

    public static void releaseBuffer(Poolable buffer) {
        bufferPool.recycle(buffer);
    }
}
