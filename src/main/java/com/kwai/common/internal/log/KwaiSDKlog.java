/*
 * Front end for the SDK's own logging. Static level helpers route every line into a local rolling
 * file via MyLog, while crash, exception and report calls go to the ILog given to init. Lines and
 * reports that arrive before init are kept in a Pair cache under the class lock and replayed once
 * initMyLog has built MyLog. init must run first: it stores the ILog, calls its onAppCreate and
 * sets up the file log. initLog then installs crash handling when that ILog is a LogImpl.
 */
package com.kwai.common.internal.log;

import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.report.KwaiGameSDKReport;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.component.kanas.LogData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * KwaiSDK内部的日志打印类
 */

public class KwaiSDKlog {
    /**
     * Every file line is written under this one tag; the caller's tag is folded into the message
     * text.
     */
    public static final String TAG = "All_";

    private static ILog sLog;
    private static MyLog sMyLog;
    private static boolean sHasInitLocalLog;


    /**
     * Pairs of level and already-prefixed message, kept until initMyLog runs; this cache uses the
     * same lock as GameLog's cache.
     */
    private static List<Pair<ILog.LogLevel, String>> sCacheLog = new ArrayList<>(2);


    public static void init(Context context, ILog log) {
        sLog = log;
        // The application context must be an Application instance, or this cast throws.
        sLog.onAppCreate((Application) context.getApplicationContext(), CommonConfig.getInstance().getChannel());
        initMyLog(context);
    }


    public static void initLog(Application application) {
        // Only LogImpl has onInitCrash, so any other ILog skips crash setup.
        if (sLog instanceof LogImpl) {
            ((LogImpl) sLog).onInitCrash(application);
        }
        // Reporting the previous crash is handed to ThreadUtil.execute as a Runnable rather than
        // run inline.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                KwaiGameSDKReport.reportLashCrash();
            }
        });
    }


    public static void writeLog(ILog.LogLevel level, String tag, String msg) {
        // The tag is folded into the text: d("Pay", "ok") stores "Pay:ok", which is written under
        // TAG "All_".
        msg = tag + ":" + msg;
        // Before init the line is cached; after init it goes straight to the file writer.
        if (!sHasInitLocalLog) {
            synchronized (KwaiSDKlog.class) {
                sCacheLog.add(Pair.create(level, msg));
            }
        } else {
            gotoMyLog(level, msg);
        }

    }

    /**
     * 尝试打印缓存
     */
    private static void cleanCacheLog() {
        synchronized (KwaiSDKlog.class) {
            if (sHasInitLocalLog) {
                if (sCacheLog != null && sCacheLog.size() > 0) {
                    for (Pair<ILog.LogLevel, String> log : sCacheLog) {
                        gotoMyLog(log.first, log.second);
                    }
                    sCacheLog.clear();
                }
            }
        }
    }

    /**
     * 初始化log流程
     *
     * @param context
     */
    private static void initMyLog(Context context) {
        MyLogConfig config = new MyLogConfig(DataUtil.getSDKLogDir(context), context.getPackageName());
        // Files are kept 604,800,000 ms (seven days); each block is 15*1024*1024 = 15,728,640
        // bytes, with at most two blocks and the same total cap.
        config.setFileKeepPeriod(7 * 24 * 60 * 60 * 1000);
        config.setFileBlockSize(15 * 1024 * 1024);
        config.setMaxFileBlockCount(2);
        config.setEnableLogcatTracer(Log.isLoggable(TAG, Log.DEBUG));
        config.setFileMaxSize(15 * 1024 * 1024);
        sMyLog = new MyLog(config, context, true);
        // Set before replaying so that new lines stop queueing.
        sHasInitLocalLog = true;
        cleanCacheLog();
    }

    private static void gotoMyLog(ILog.LogLevel level, String msg) {
        if (sMyLog == null) {
            return;
        }
        switch (level) {
            case DEBUG:
                sMyLog.d(TAG, msg);
                break;
            case ERROR:
                sMyLog.e(TAG, msg);
                break;
            case INFO:
                sMyLog.i(TAG, msg);
                break;
            case VERSION:
                sMyLog.v(TAG, msg);
                break;
            case WARN:
                sMyLog.w(TAG, msg);
                break;
            // ASSERT is written at info level.
            case ASSERT:
                sMyLog.i(TAG, msg);
                break;
        }
    }

    public static void v(String tag, String msg) {
        writeLog(ILog.LogLevel.VERSION, tag, msg);
    }

    public static void i(String tag, String msg) {
        writeLog(ILog.LogLevel.INFO, tag, msg);
    }

    /***
     * the log helper function just for sdk
     */
    public static void d(String tag, String msg) {
        writeLog(ILog.LogLevel.DEBUG, tag, msg);
    }

    /**
     * Assert level log
     *
     * @param tag
     * @param msg
     */
    public static void a(String tag, String msg) {
        writeLog(ILog.LogLevel.ASSERT, tag, msg);
    }

    public static void e(String tag, String msg) {
        writeLog(ILog.LogLevel.ERROR, tag, msg);
    }

    public static void w(String tag, String msg) {
        writeLog(ILog.LogLevel.WARN, tag, msg);
    }

    public static void logException(Throwable e) {
        if (sLog != null) {
            sLog.logException(Thread.currentThread(), e);
        } else if (KwaiGameConstant.DEBUG) {
            // With no registered ILog, the throwable reaches logcat only when
            // KwaiGameConstant.DEBUG is true, and uses the literal tag ALL_ rather than TAG.
            Log.e("ALL_", "" + e.getMessage());
        }
    }


    public static void encode(String msg) {
        try {
            // Encodes with the platform default charset; the DEFAULT flag wraps output at 76
            // characters. Any exception, including one from a null msg, is dropped.
            d("MSG", Base64.encodeToString(msg.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
        }
    }


    public static void logCrash(ILog.LogLevel level, String msg) {
        // Crash lines go to the ILog only if it implements ICrash; otherwise, in debug mode, they
        // fall back to the local file.
        if (sLog instanceof ILog.ICrash) {
            ((ILog.ICrash) sLog).crashLog(level, msg);
        } else if (KwaiGameConstant.DEBUG) {
            gotoMyLog(level, msg);
        }
    }

    public static void logException(int platform, String engineVersion, String engineName, String message) {
        // Passes null infos; the five-argument overload carries extra key-value data.
        if (sLog instanceof ILog.ICrash) {
            ((ILog.ICrash) sLog).logException(platform, engineVersion, engineName, message, null);
        } else if (KwaiGameConstant.DEBUG) {
            Log.e("ALL_", engineVersion + " " + engineName + " " + message);
        }

    }

    public static void logException(int platform, String engineVersion, String engineName, String message, Map<String, String> infos) {
        if (sLog instanceof ILog.ICrash) {
            ((ILog.ICrash) sLog).logException(platform, engineVersion, engineName, message, infos);
        } else if (KwaiGameConstant.DEBUG) {
            Log.e("ALL_", engineVersion + " " + engineName + " " + message);
        }

    }

    public static void report(LogData logData) {
        // Before init the report's JSON is also cached as an INFO line, so it reaches the file
        // once the file exists; the report itself goes to sLog either way.
        if (!sHasInitLocalLog) {
            //保存缓存
            synchronized (KwaiSDKlog.class) {
                sCacheLog.add(Pair.create(ILog.LogLevel.INFO, "Report :" + logData.toJson()));
            }
        }
        if (sLog != null) {
            sLog.report(logData);
        }
    }

}
