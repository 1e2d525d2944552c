/*
 * One queued database change: a list of logs and whether to add or delete them.
 */
package com.kuaishou.android.vader.persistent;

import java.util.Collections;
import java.util.List;

/**
 * 数据库操作 queued on the persistor: add or delete logs.
 */
public class DBAction {

    public enum Type {
        Add, Delete
    }

    public final List<LogRecord> logs;
    public final Type type;

    public DBAction(LogRecord log, Type type) {
        // Wraps the one log in a one-element immutable list.
        this(Collections.singletonList(log), type);
    }

    public DBAction(List<LogRecord> logs, Type type) {
        this.logs = logs;
        this.type = type;
    }
}
