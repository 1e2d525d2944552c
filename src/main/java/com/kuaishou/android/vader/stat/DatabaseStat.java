/*
 * Wraps one log count, as read by SequenceIdGenerator.getDbStat.
 */
package com.kuaishou.android.vader.stat;

/**
 * Logs waiting in the database; -1 when it could not be read.
 */
public class DatabaseStat {
    public final int logCount;

    public DatabaseStat(int logCount) {
        this.logCount = logCount;
    }
}
