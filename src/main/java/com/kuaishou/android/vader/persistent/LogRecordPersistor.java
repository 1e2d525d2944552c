/*
 * Serializes all database work on one thread: enqueued adds and deletes, reads and the hourly
 * eviction run in the order they were submitted. Callers get a Future and never touch the database
 * themselves. Failures in writes and eviction go to the Logger.
 */
package com.kuaishou.android.vader.persistent;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 日志持久化: every database action runs in order on one thread; logs older than the keep
 * period are evicted each hour.
 */
@Singleton
public class LogRecordPersistor {
    public static final long KEEP_PERIOD_MS = TimeUnit.DAYS.toMillis(7);

    public final Logger logger;
    public final LogRecordDatabase database;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Inject
    public LogRecordPersistor(Logger logger, LogRecordDatabase database) {
        this.logger = logger;
        this.database = database;
    }

    public Future<?> enqueueDBAction(final DBAction action) {
        return executor.submit(() -> {
            // A failed action is logged and dropped; its Future completes normally, so callers
            // never see the error.
            try {
                if (action.type == DBAction.Type.Add) {
                    database.insert(action.logs);
                } else {
                    database.delete(action.logs);
                }
            } catch (RuntimeException e) {
                logger.exception(e);
            }
        });
    }

    public Future<List<LogRecord>> getChannelLogsBetween(final Channel channel, final int lowerBound,
                                                         final int upperBound, final int limit) {
        // Query exceptions are not caught here; they surface from Future.get as an
        // ExecutionException.
        return executor.submit(() -> database.getChannelLogsBetween(channel, lowerBound, upperBound, limit));
    }

    public void scheduleEvictingOutdatedLogs() {
        executor.scheduleWithFixedDelay(() -> {
            // Without this catch, a single failure would cancel every later run of
            // scheduleWithFixedDelay.
            try {
                int evicted = database.deleteOlderThan(System.currentTimeMillis() - KEEP_PERIOD_MS);
                if (evicted > 0) {
                    logger.event("evict_outdated_logs", String.valueOf(evicted));
                }
            } catch (RuntimeException e) {
                logger.exception(e);
            }
        }, 0, 1, TimeUnit.HOURS);
    }

    public int getLogCount() throws Exception {
        // Blocks until every action queued before it has run; calling it from the executor's own
        // thread would wait forever.
        return executor.submit(database::count).get();
    }
}
