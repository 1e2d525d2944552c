/*
 * Reusable text builder with a free flag that the builder pool claims by compare-and-set; reset
 * empties the text, keeping its capacity, and marks it free again.
 */
package com.kwai.sdk.combus.logging;

import java.util.concurrent.atomic.AtomicBoolean;

public class LogBuilder {
    /**
     * 指示当前日志追踪器是否可用 <br>
     */
    AtomicBoolean free = new AtomicBoolean(true);

    private StringBuilder builder;

    LogBuilder(int capacity) {
        this.builder = new StringBuilder(capacity);
    }

    public StringBuilder getBuilder() {
        return builder;
    }

    /**
     * 重置日志追踪器
     */
    void reset() {
        this.builder.setLength(0);
        free.set(true);
    }
}
