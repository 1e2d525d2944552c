/*
 * Writes game-side log lines to a local rolling file through MyLog, and buffers lines that arrive
 * before init. writeLog either queues a {level, tag, msg} triple or passes it straight to
 * gotoMyLog. init builds MyLog from the config, sets the initialized flag, then replays and clears
 * the queue. The queue is guarded by the KwaiSDKlog class lock, the same monitor KwaiSDKlog uses
 * for its own cache.
 */
package com.kwai.common.internal.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏内日志
 */

public class GameLog {

    private static MyLog sMyLog;
    private static boolean sHasInitLocalLog;


    /**
     * Pending entries as Object[]{level, tag, msg}, filled only while sHasInitLocalLog is false
     * and drained by cleanCacheLog.
     */
    private static List<Object[]> sCacheLog = new ArrayList<>(2);

    /**
     * 尝试打印缓存
     */
    private static void cleanCacheLog() {
        synchronized (KwaiSDKlog.class) {
            if (sHasInitLocalLog) {
                if (sCacheLog != null && sCacheLog.size() > 0) {
                    for (Object[] log : sCacheLog) {
                        // Indexes follow the layout written by writeLog; String.valueOf turns a
                        // null msg into the text "null".
                        gotoMyLog((ILog.LogLevel) log[0], String.valueOf(log[1]), String.valueOf(log[2]));
                    }
                    sCacheLog.clear();
                }
            }
        }
    }

    private static void gotoMyLog(ILog.LogLevel level, String tag, String msg) {
        // A null sMyLog drops the line silently.
        if (sMyLog == null) {
            return;
        }
        switch (level) {
            case DEBUG:
                sMyLog.d(tag, msg);
                break;
            case ERROR:
                sMyLog.e(tag, msg);
                break;
            case INFO:
                sMyLog.i(tag, msg);
                break;
            case VERSION:
                sMyLog.v(tag, msg);
                break;
            case WARN:
                sMyLog.w(tag, msg);
                break;
            // ASSERT has no matching method on MyLog and is written at info level.
            case ASSERT:
                sMyLog.i(tag, msg);
                break;
        }
    }


    /**
     * 初始化游戏内日志
     *
     * @param context
     */
    public static void init(Context context) {
        initMyLog(context);
    }

    private static void initMyLog(Context context) {
        MyLogConfig config = new MyLogConfig(DataUtil.getGameAppLogDir(context), context.getPackageName());
        // Keep period and total size come from KwaiGameLogClient's config when one exists; the
        // fallback 7*24*60*60*1000 is 604,800,000 ms, seven days.
        config.setFileKeepPeriod(KwaiGameLogClient.getConfig() != null ? KwaiGameLogClient.getConfig().getFileKeepPeriod() : 7 * 24 * 60 * 60 * 1000);
        // Each block holds 36*1024*1024 = 37,748,736 bytes, and at most two blocks are kept.
        config.setFileBlockSize(36 * 1024 * 1024);
        config.setMaxFileBlockCount(2);
        config.setFileMaxSize((KwaiGameLogClient.getConfig() != null) ? KwaiGameLogClient.getConfig().getFileKeepSzie() : 36 * 1024 * 1024);
        // Logcat echo is on only when the platform reports KwaiSDKlog.TAG as loggable at DEBUG.
        config.setEnableLogcatTracer(Log.isLoggable(KwaiSDKlog.TAG, Log.DEBUG));
        sMyLog = new MyLog(config, context,false);
        // The flag is set before draining so that lines written from now on bypass the queue;
        // cleanCacheLog checks it again under the lock.
        sHasInitLocalLog = true;
        cleanCacheLog();
    }

    public static void writeLog(ILog.LogLevel level, String msg) {
        writeLog(level, KwaiSDKlog.TAG, msg);
    }

    public static void writeLog(ILog.LogLevel level, String tag, String msg) {
        // A null or empty tag falls back to KwaiSDKlog.TAG.
        if (TextUtils.isEmpty(tag)) {
            tag = KwaiSDKlog.TAG;
        }
        if (!sHasInitLocalLog) {
            synchronized (KwaiSDKlog.class) {
                sCacheLog.add(new Object[]{level, tag, msg});
            }
        } else {
            gotoMyLog(level, tag, msg);
        }
    }

}
