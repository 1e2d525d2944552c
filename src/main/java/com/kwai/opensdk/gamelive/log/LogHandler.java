/*
 * Stores client log events and forwards them later. A dedicated "log-sender" thread periodically
 * reads the events in LogStorage and sends them through LogSender in batches of at most 1000. It
 * deletes each batch that succeeds and keeps the highest successful clientIncrementId in
 * SharedPreferences. innerSendLog retries a failed batch with growing delays, and after the last
 * retry it updates each event's failure record or drops the event. Sending, retries and pruning
 * all run as posted tasks on one handler thread, so they execute one after another.
 */
package com.kwai.opensdk.gamelive.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.protobuf.nano.MessageNanoPrinter;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.log.storage.LogStorage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class LogHandler {

    /**
     * 30 days in milliseconds; clearLog wipes all storage when an event it cannot delete singly is
     * older than this.
     */
    private static final long MAX_RETENTION_TIME = 30 * 24 * 3600 * 1000L;//日志清理时间
    private static final int MAX_RETRY_COUNT = 3;//日志重试最大次数
    /**
     * The first retry waits this long, and innerSendLog doubles the wait for each further attempt.
     */
    private static final long DEFAULT_RETRY_DURATION = 4 * 1000;//重试发送日志的默认间隔时间,4s
    private static final int MAX_LOG_NUM = 1000;//单次发送的最多日志条数
    private static final String KEY_MAX_LAST_SUCCESS_LOG_ID = "lastMaxSuccessLogId";
    private static final String KEY_PROTO_LOG_REQUEST_TIMES = "proto_log_request_times";
    private static final int INIT_DELAY_DURATION = 10 * 1000;//设置初始时间,10s
    private final int mMaxFailedCount;//失败的次数
    private final LogStorage mStorage;
    private final LogSender mLogSender;
    private final Context mContext;
    private Handler mLogSenderHandler;
    private LogConfiguration mLogConfiguration;
    private final long mLogRetentionTime;//日志清理的时间间隔
    private final AtomicLong mAtomicLogRequestTimes;
    private SharedPreferences mPreferences;//用来存储最后成功的logId和发送次数
    /**
     * Highest clientIncrementId confirmed as sent, saved under KEY_MAX_LAST_SUCCESS_LOG_ID so it
     * survives restarts; 0 means none has been recorded.
     */
    private long mLastSuccessLogId;//最后发送成功的logId

    public LogHandler(Context context, LogStorage storage, LogSender sender, LogConfiguration config) {
        mStorage = storage;
        mLogSender = sender;
        mContext = context;
        mMaxFailedCount = config.getMaxFailedCount();
        mLogConfiguration = config;
        // The looper of this thread runs every send, retry and pruning task in order.
        HandlerThread thread = new HandlerThread("log-sender");
        thread.start();
        mLogSenderHandler = new Handler(thread.getLooper());
        mLogRetentionTime = mLogConfiguration.getLogRetentionTime();
        // Runs 10 s after construction and reads mPreferences and mLastSuccessLogId, which are
        // assigned further down in this constructor.
        mLogSenderHandler.postDelayed(new SafeRunnable() {
            @Override
            public void doRun() {
                // Starts the periodic send loop; pruning runs only in this first task.
                sendLog();
                // Pruning is skipped while offline or when no batch has ever succeeded.
                if (mLastSuccessLogId != 0 && Utils.isNetworkConnected(mContext)) {
                    clearLog(mLastSuccessLogId);
                }
            }
        }, INIT_DELAY_DURATION);
        //用来存储最后的logId以备用
        mPreferences = context.getSharedPreferences("log_" + config.getDatabaseName(), Context.MODE_PRIVATE);
        mLastSuccessLogId = mPreferences.getLong(KEY_MAX_LAST_SUCCESS_LOG_ID, 0);
        mAtomicLogRequestTimes = new AtomicLong(mPreferences.getLong(KEY_PROTO_LOG_REQUEST_TIMES, 0));
    }

    private void sendLog() {
        //按配置的间隔时间定时发送
        mLogSenderHandler.postDelayed(new SafeRunnable() {
            @Override
            public void doRun() {
                sendLog();
            }
        }, mLogConfiguration.getLogIntervalSendTime());
        // The next run is already scheduled before this check, so the loop keeps going while
        // offline.
        if (!Utils.isNetworkConnected(mContext)) {
            return;
        }
        //发送日志，如果上次未清理完没关系，增量日志增量更新
        sendBatchReportEvent(mStorage.getLogs());
    }

    /**
     * 单次最多只能发送1000条日志
     */
    private void sendBatchReportEvent(ClientLog.ReportEvent[] events) {
        // Nothing is sent while account info is absent; the events stay in storage for a later
        // cycle.
        if (GameLive.getInstance().getAccountInfo() == null) {
            return;
        }
        if (events == null || events.length <= 0) {
            return;
        }
        //得到最大发送数目，即现有的日志数目除以1000的上取整
        int maxSendNum = 1;
        // Example: 2500 events give ceil(2.5) = 3 batches of 1000, 1000 and 500 events; 1000 or
        // fewer events give one batch.
        if (events.length > MAX_LOG_NUM) {
            maxSendNum = (int) Math.ceil(events.length * 1.0f / MAX_LOG_NUM);
        }
        int count = 0;
        for (int j = 0; j < maxSendNum; j++) {
            final ClientLog.BatchReportEvent batchReportEvent = new ClientLog.BatchReportEvent();
            //每次发送日志时，日志数量最多发送1000条，超过1000的话需要分批发送
            int curSendNum = Math.min(MAX_LOG_NUM, events.length - j * MAX_LOG_NUM);
            ClientLog.ReportEvent[] mReportEvents = new ClientLog.ReportEvent[curSendNum];
            // count is where the current batch starts in events, which equals j * MAX_LOG_NUM.
            System.arraycopy(events, count, mReportEvents, 0, curSendNum);
            count += curSendNum;
            batchReportEvent.event = mReportEvents;
            // The first attempt sends no AB-test map, and the retries keep passing null.
            boolean success = mLogSender.send(batchReportEvent, null);
            if (success) {
                // Only on the channel named TEST is each successful batch printed and written to a
                // file.
                if ("TEST".equals(mLogConfiguration.getChannel())) {
                    String print = MessageNanoPrinter.print(batchReportEvent);
                    saveToFile(print);
                }
                // Only a batch that succeeded is removed, so failed events remain stored for later
                // cycles.
                mStorage.deleteLog(batchReportEvent.event);
                //比较最后一条日志和记录中成功的最大的id
                ClientLog.ReportEvent lastEventInLastBatch = mReportEvents[mReportEvents.length - 1];
                // Only the batch's last event is compared, and the stored id can only grow here.
                if (lastEventInLastBatch.clientIncrementId > mLastSuccessLogId) {
                    mLastSuccessLogId = lastEventInLastBatch.clientIncrementId;
                    mPreferences.edit().putLong(KEY_MAX_LAST_SUCCESS_LOG_ID, mLastSuccessLogId).apply();
                }
            } else {
                // A failure hands the batch to innerSendLog as retry 1 after 4 s, while the loop
                // goes on to the next batch.
                mLogSenderHandler.postDelayed(new SafeRunnable() {
                    @Override
                    public void doRun() {
                        innerSendLog(batchReportEvent, 1, null);
                    }
                }, DEFAULT_RETRY_DURATION);
            }
        }
    }

    private void saveToFile(String content) {
        try {
            // FileWriter is opened without append mode, so each call overwrites the file and it
            // holds only the latest batch.
            File file = new File("/mnt/sdcard/livepartner", "live_partner_log_file.txt");
            FileWriter fw = new FileWriter(file);
            fw.append(content);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the given events to the sender thread, where they are split and sent like stored logs;
     * a null batch or a null event array is ignored.
     */
    public void sendLog(final ClientLog.BatchReportEvent batchReportEvent) {
        if (batchReportEvent != null && batchReportEvent.event != null) {
            mLogSenderHandler.post(new SafeRunnable() {
                @Override
                public void doRun() {
                    sendBatchReportEvent(batchReportEvent.event);
                }
            });
        }
    }

    /**
     * 清理日志,如果没有失败记录(failedCount = 0),并且日志时间超过一天，则直接删除
     * 超过一个月的日志，直接删掉全部日志
     */
    private void clearLog(long id) {
        // Removes an event below id when it has no failure record and is more than one day old.
        // For any other event older than MAX_RETENTION_TIME, it clears the whole store and resets
        // the saved id to 0.
        ClientLog.ReportEvent[] events = mStorage.getLogBelowId(id);
        if (events != null && events.length > 0) {
            for (ClientLog.ReportEvent event : events) {
                if (neverFailedIn1Day(mStorage.getFailedCount(event.clientIncrementId), event)) {
                    mStorage.deleteLog(event.clientIncrementId);
                } else {
                    if (System.currentTimeMillis() - event.clientTimestamp > MAX_RETENTION_TIME) {
                        mStorage.deleteAll();
                        mLastSuccessLogId = 0;
                        mPreferences.edit().putLong(KEY_MAX_LAST_SUCCESS_LOG_ID, mLastSuccessLogId).apply();
                    }
                }
            }
        }
    }

    /**
     * 日志没有失败记录，并且创建时间超过一天
     *
     * @param failedCount 日志的失败次数
     */
    private boolean neverFailedIn1Day(int failedCount, ClientLog.ReportEvent event) {
        // Example: failedCount 0 with an event created 25 hours ago gives true; an event created
        // 23 hours ago, or any recorded failure, gives false.
        return failedCount == 0 && (System.currentTimeMillis() - event.clientTimestamp > (24 * 60 * 60 * 1000L));
    }

    /**
     * 递归发送日志时使用
     */
    private void innerSendLog(final ClientLog.BatchReportEvent batchReportEvent, final int retryCount, final Map<String, String> abtest) {
        //重试达到最大次数仍未成功，按失败时间和失败次数删除日志或更新失败记录
        if (retryCount >= MAX_RETRY_COUNT) {
            // Reached without sending: the first send fails, retry 1 runs after 4 s, retry 2 after
            // 8 s, and this branch runs 16 s later.
            for (ClientLog.ReportEvent event : batchReportEvent.event) {
                // A null event drops every stored log and stops handling this batch.
                if (event == null || mStorage == null) {
                    if (mStorage != null) {
                        mStorage.deleteAll();
                        break;
                    } else {
                        break;
                    }
                }
                long curTime = System.currentTimeMillis();
                long failedTime = mStorage.getFailedTime(event.clientIncrementId);
                int failedCount = mStorage.getFailedCount(event.clientIncrementId);
                // An event is deleted only when its failure is older than the retention time and
                // its failed count has reached mMaxFailedCount; otherwise only its failure record
                // is updated.
                if (curTime - failedTime > mLogRetentionTime && failedCount >= mMaxFailedCount) {
                    mStorage.deleteLog(event.clientIncrementId);
                } else {
                    //在清理日志时间之内，或者失败次数未达到最大失败次数，只更新失败记录
                    mStorage.updateFailureLog(event.clientIncrementId);
                }
            }
        } else {
            boolean success = mLogSender.send(batchReportEvent, abtest);
            if (success) {
                mStorage.deleteLog(batchReportEvent.event);
                //比较logId,将最大的logId存起来
                if (batchReportEvent.event != null && batchReportEvent.event[batchReportEvent.event.length - 1].clientIncrementId > mLastSuccessLogId) {
                    mLastSuccessLogId = batchReportEvent.event[batchReportEvent.event.length - 1].clientIncrementId;
                    mPreferences.edit().putLong(KEY_MAX_LAST_SUCCESS_LOG_ID, mLastSuccessLogId).apply();
                }
            } else {
                // The delay is 4000 * 2^retryCount ms: 8000 ms after retry 1 fails and 16000 ms
                // after retry 2 fails.
                int delay = (int) (DEFAULT_RETRY_DURATION * Math.pow(2, retryCount));
                mLogSenderHandler.postDelayed(new SafeRunnable() {
                    @Override
                    public void doRun() {
                        innerSendLog(batchReportEvent, retryCount + 1, abtest);
                    }
                }, delay);
            }
        }
    }

    private long getLogRequestTimes() {
        // The counter starts from the saved value, and each call stores the new total in
        // preferences.
        long betweenChargeTimeOfSession = mAtomicLogRequestTimes.incrementAndGet();
        mPreferences.edit().putLong(KEY_PROTO_LOG_REQUEST_TIMES, betweenChargeTimeOfSession).apply();
        return betweenChargeTimeOfSession;
    }

}
