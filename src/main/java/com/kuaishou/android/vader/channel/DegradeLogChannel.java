/*
 * Uploads the channel's records from the local database as a fallback path. prepareLogs asks
 * MoreDBLogs for up to 500 stored records in the range from 0 to maxChannelDegradeSeqId + 1 and
 * records whether the database ran short. shouldTerminateUploading reports that flag, and a
 * successful upload queues a delete of exactly the records that were sent. Each new round runs
 * upload() on sendingExecutor.
 */
package com.kuaishou.android.vader.channel;

import android.util.Log;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.persistent.DBAction;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.ChannelLogRange;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.android.vader.uploader.UploadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 降级公共通道上报
 */
public class DegradeLogChannel extends AbstractLogChannel {
    /**
     * Upper sequence id for the database query; one is added to it when the range is built.
     */
    public final int maxChannelDegradeSeqId;
    public LogRecordPersistor persistor;
    /**
     * Written by prepareLogs and read by shouldTerminateUploading, so it always describes the most
     * recent query. It stays false after a timeout or an exception, so a failed query does not end
     * uploading.
     */
    public boolean lastDBQueryEmpty;

    public final MoreDBLogs moreDBLogs;

    public DegradeLogChannel(Channel channel, Logger logger, LogUploader uploader,
                             LogRecordPersistor persistor,
                             ScheduledExecutorService sendingExecutor,
                             int maxChannelDegradeSeqId, long defaultRequestIntervalMs) {
        super(channel, logger, uploader, "DEGRADE", sendingExecutor, defaultRequestIntervalMs);
        this.persistor = persistor;
        this.maxChannelDegradeSeqId = maxChannelDegradeSeqId;
        this.moreDBLogs = new MoreDBLogs(logger, persistor);
    }

    /**
     * 获取降级日志的 ChannelLogRange
     */
    private ChannelLogRange getDatabaseChannelLogRange() {
        return ChannelLogRange.create(channel, 0, maxChannelDegradeSeqId + 1);
    }

    @Override
    public UploadInfo getUploadInfo() {
        return UploadInfo.create(true);
    }

    @Override
    public void onDegrade() {
        // 降级通道本身不再继续降级
    }

    @Override
    public void onUploadResult(List<LogRecord> logs, UploadResult uploadResult) {
        if (uploadResult.success()) {
            Log.d(logTag, "Schedule delete DBAction");
            // Records are deleted only after a successful upload, so records from a failed upload
            // stay in the database for the next query.
            persistor.enqueueDBAction(new DBAction(logs, DBAction.Type.Delete));
        }
    }

    @Override
    public List<LogRecord> prepareLogs() {
        // The list starts empty, so MoreDBLogs requests all 500 records from the database.
        final List<LogRecord> logs = new ArrayList<>();

        // 从数据库中补充降级日志
        lastDBQueryEmpty = moreDBLogs.supplementLogsInDatabase(logs, getDatabaseChannelLogRange());

        return logs;
    }

    @Override
    public boolean shouldTerminateUploading() {
        return lastDBQueryEmpty;
    }

    @Override
    public void scheduleNextSending(long delay) {
        Log.d(logTag, "Schedule a log sending");
        // The Runnable calls upload() on the executor thread after delay milliseconds. A delay of
        // 0 runs it as soon as the executor is free.
        sendingExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }
}
