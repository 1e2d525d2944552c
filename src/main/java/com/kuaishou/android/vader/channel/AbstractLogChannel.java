/*
 * Drives one upload cycle per call. A subclass supplies the batch, the upload info and the
 * scheduling, and upload() turns the uploader's outcome into the next delay. Each cycle ends by
 * scheduling the next one, so the loop keeps itself alive. After an empty batch or a success,
 * rescheduling stops only when shouldTerminateUploading says so; after a failure it always
 * reschedules. Two static counters add up successes and failures across all channels.
 */
package com.kuaishou.android.vader.channel;

import android.util.Log;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.android.vader.uploader.UploadResult;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 日志通道: takes a batch, uploads it, and schedules the next upload: at the server's period after
 * success, with growing delays after failure.
 */
public abstract class AbstractLogChannel {
    /**
     * Shared across all channel instances, counting batches uploaded and batches failed.
     */
    private static volatile int sGlobalUploadCount;
    private static volatile int sGlobalFailedCount;

    public final Channel channel;
    public final Logger logger;
    public final LogUploader uploader;
    public final String logTag;
    public final ScheduledExecutorService sendingExecutor;
    public final long defaultRequestIntervalMs;
    public final RetryState retryState;

    public AbstractLogChannel(Channel channel, Logger logger, LogUploader uploader, String tagSuffix,
                              ScheduledExecutorService sendingExecutor, long defaultRequestIntervalMs) {
        this.channel = channel;
        this.logger = logger;
        this.uploader = uploader;
        this.logTag = channel.name() + "_" + tagSuffix;
        this.sendingExecutor = sendingExecutor;
        this.defaultRequestIntervalMs = defaultRequestIntervalMs;
        // Failure delay state, built with 1000 and reset after any successful upload; how the
        // delay grows is up to RetryState.
        this.retryState = new RetryState(1000);
    }

    /**
     * Read without locking, for stats only.
     */
    public static int getGlobalUploadCountUnsafe() {
        return sGlobalUploadCount;
    }

    public static int getGlobalFailedCountUnsafe() {
        return sGlobalFailedCount;
    }

    public abstract UploadInfo getUploadInfo();

    public abstract void onDegrade();

    public abstract void onUploadResult(List<LogRecord> logs, UploadResult uploadResult);

    public abstract List<LogRecord> prepareLogs();

    public abstract boolean shouldTerminateUploading();

    public abstract void scheduleNextSending(long delay);

    /**
     * Runs on the sending executor.
     */
    public void upload() {
        List<LogRecord> logs = prepareLogs();
        if (logs.isEmpty()) {
            if (!shouldTerminateUploading()) {
                scheduleNextSending(defaultRequestIntervalMs);
            }
            return;
        }
        UploadResult result;
        // An uploader RuntimeException counts as a failed upload, so the cycle still reschedules
        // rather than ending on the executor.
        try {
            result = uploader.upload(channel, logs, getUploadInfo());
        } catch (RuntimeException e) {
            logger.exception(e);
            result = UploadResult.create(false, null);
        }
        // The subclass sees every result before scheduling, so it can delete or requeue the batch
        // first.
        onUploadResult(logs, result);
        if (result.success()) {
            sGlobalUploadCount++;
            retryState.reset();
            if (result.logPolicy() == LogPolicy.DELAY) {
                Log.d(logTag, "Server asks to delay logs");
                onDegrade();
            }
            if (!shouldTerminateUploading()) {
                // A non-positive period from the server falls back to the default: a period of 0
                // gives defaultRequestIntervalMs.
                long next = result.nextRequestPeriodInMs();
                scheduleNextSending(next > 0 ? next : defaultRequestIntervalMs);
            }
        } else {
            sGlobalFailedCount++;
            retryState.increaseDelay();
            scheduleNextSending(retryState.getDelay());
        }
    }
}
