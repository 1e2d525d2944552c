/*
 * Fills a list of pending records from the persistor, up to 500 in total. The query is
 * asynchronous, and the result is waited on for at most one second. The boolean returned tells the
 * caller whether the database returned fewer records than were requested.
 */
package com.kuaishou.android.vader.channel;

import android.util.Log;

import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.ChannelLogRange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 上报日志收集
 */
public final class MoreDBLogs {
    public final Logger logger;
    public final LogRecordPersistor persistor;

    public MoreDBLogs(Logger logger, LogRecordPersistor persistor) {
        this.logger = logger;
        this.persistor = persistor;
    }

    /**
     * 从数据库最多取 500 - logs.size() 条日志
     *
     * @param logs 待上传日志列表
     * @return 数据库返回的日志少于请求数量时为 true
     */
    public final boolean supplementLogsInDatabase(final List<LogRecord> logs, ChannelLogRange channelLogRange) {
        boolean lastDBQueryEmpty = false;
        String logTag = channelLogRange.channel().name();
        if (logs.size() < 500) {
            // 队列中未满500条时，用数据库中的日志补足差额
            int actualDBTakeCount = 500 - logs.size();
            Future<List<LogRecord>> futureLogs = persistor.getChannelLogsBetween(channelLogRange.channel(),
                    channelLogRange.lowerBound(), channelLogRange.upperBound(), actualDBTakeCount);

            List<LogRecord> moreLogs = new ArrayList<>();
            try {
                // Blocks the calling thread for up to one second.
                moreLogs = futureLogs.get(1, TimeUnit.SECONDS);
                Log.d(logTag, "Get additional from database: " + moreLogs.size());
                // 返回数量少于请求数量，说明数据库中已无更多日志
                lastDBQueryEmpty = moreLogs.size() < actualDBTakeCount;
            } catch (TimeoutException e) {
                // 超时则本次不补充
            } catch (Exception e) {
                Log.d(logTag, "Get additional from database: ", e);
                logger.exception(e);
            }

            logs.addAll(moreLogs);
        }
        return lastDBQueryEmpty;
    }
}
