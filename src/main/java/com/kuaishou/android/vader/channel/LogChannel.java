/*
 * Feeds one channel's upload loop. enqueueLog adds to the in-memory queue; prepareLogs builds a
 * batch of older stored logs followed by queued ones; onUploadResult deletes a sent batch or puts
 * it back at the head of the queue. The queue is guarded by its own monitor and scheduling by the
 * channel's. Each channel has its own single-thread executor running upload, so one channel's
 * uploads never overlap.
 */
package com.kuaishou.android.vader.channel;

import android.content.Context;
import android.util.Log;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.uploader.ChannelLogRange;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.DBAction;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.android.vader.uploader.UploadResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 日志通道 of one channel: new logs wait in memory (they are in the database too); each batch
 * takes up to 500, topped up from older logs in the database. Uploaded logs are deleted; a
 * realtime log is sent at once. When the server asks to delay, the database is drained by a
 * degrade channel and memory is emptied.
 */
public class LogChannel extends AbstractLogChannel {
    /**
     * Upper bound on records per upload, counting stored and queued logs together.
     */
    public static final int MAX_BATCH = 500;

    public final Context context;
    public final LogRecordPersistor persistor;
    public final SequenceIdGenerator generator;
    public final MoreDBLogs moreDBLogs;
    /**
     * Guarded by synchronizing on itself: uploads take from it and refill it on the sending
     * thread, while enqueueLog runs on callers' threads.
     */
    public final LinkedList<LogRecord> pendingLogs = new LinkedList<>();
    /**
     * Only changed inside the synchronized scheduleNextSending.
     */
    public ScheduledFuture<?> nextSending;

    public LogChannel(Context context, Channel channel, Logger logger, LogUploader uploader,
                      LogRecordPersistor persistor, SequenceIdGenerator generator, long defaultRequestIntervalMs) {
        super(channel, logger, uploader, "NORMAL", Executors.newSingleThreadScheduledExecutor(), defaultRequestIntervalMs);
        this.context = context;
        this.persistor = persistor;
        this.generator = generator;
        this.moreDBLogs = new MoreDBLogs(logger, persistor);
    }

    /**
     * Nothing is sent until start is called; later cycles reschedule themselves.
     */
    public void start(long delayMs) {
        scheduleNextSending(delayMs);
    }

    public void enqueueLog(LogRecord log) {
        synchronized (pendingLogs) {
            pendingLogs.add(log);
        }
        if (channel == Channel.REAL_TIME) {
            uploadLogImmediately();
        }
    }

    public void uploadLogImmediately() {
        scheduleNextSending(0);
    }

    @Override
    public UploadInfo getUploadInfo() {
        return UploadInfo.create(false);
    }

    @Override
    public void onDegrade() {
        int maxSeqId;
        synchronized (pendingLogs) {
            // Read under the queue lock: the id just below the next one (next 120 gives 119) is
            // passed to the degrade channel as maxSeqId.
            maxSeqId = generator.nextChannelSeqId(channel) - 1;
            pendingLogs.clear();
        }
        DegradeLogChannel degrade = new DegradeLogChannel(channel, logger, uploader, persistor,
                sendingExecutor, maxSeqId, defaultRequestIntervalMs);
        degrade.scheduleNextSending(defaultRequestIntervalMs);
    }

    @Override
    public void onUploadResult(List<LogRecord> logs, UploadResult uploadResult) {
        if (uploadResult.success()) {
            persistor.enqueueDBAction(new DBAction(logs, DBAction.Type.Delete));
            return;
        }
        // kept for the next try, oldest first
        synchronized (pendingLogs) {
            // Walking backwards with addFirst keeps batch order: [a, b, c] ends up as a, b, c at
            // the head. LogRecord has no equals, so contains matches only the same object.
            for (int i = logs.size() - 1; i >= 0; i--) {
                if (!pendingLogs.contains(logs.get(i))) {
                    pendingLogs.addFirst(logs.get(i));
                }
            }
        }
    }

    @Override
    public List<LogRecord> prepareLogs() {
        List<LogRecord> logs = new ArrayList<>();
        int upperBound;
        synchronized (pendingLogs) {
            while (!pendingLogs.isEmpty() && logs.size() < MAX_BATCH) {
                logs.add(pendingLogs.removeFirst());
            }
            // Stored logs are fetched only below the lowest in-memory id seen, so queued logs are
            // not fetched again. With an empty queue the bound is the channel's next id, which
            // covers every stored log.
            upperBound = logs.isEmpty() ? generator.nextChannelSeqId(channel) : logs.get(0).channelSeqId();
            for (LogRecord waiting : pendingLogs) {
                upperBound = Math.min(upperBound, waiting.channelSeqId());
            }
        }
        List<LogRecord> older = new ArrayList<>();
        moreDBLogs.supplementLogsInDatabase(older, ChannelLogRange.create(channel, 0, upperBound));
        // Stored logs fill only the room left: with 300 queued and 400 stored, the first 200
        // stored are kept.
        if (older.size() > MAX_BATCH - logs.size()) {
            older = older.subList(0, MAX_BATCH - logs.size());
        }
        older.addAll(logs);
        return older;
    }

    /**
     * Never stops, so the loop runs for the life of the channel.
     */
    @Override
    public boolean shouldTerminateUploading() {
        return false;
    }

    /**
     * Replaces the sending already planned.
     */
    @Override
    public synchronized void scheduleNextSending(long delay) {
        if (nextSending != null) {
            // cancel(false) leaves a running upload alone and drops only a pending one.
            nextSending.cancel(false);
        }
        Log.d(logTag, "Schedule a log sending in " + delay + " ms");
        nextSending = sendingExecutor.schedule(this::upload, delay, TimeUnit.MILLISECONDS);
    }
}
