/*
 * Passes every call unchanged to the matching KwaiSDKlog method, so the two set-up calls, the
 * level methods, exception logging and LogData reports all share whatever state KwaiSDKlog holds.
 */
package com.kwai.common.internal.log;

import android.app.Application;
import android.text.TextUtils;

import com.kwai.common.GlobalData;
import com.kwai.component.kanas.LogData;

/**
 * SDK 日志入口: a short static front for KwaiSDKlog, with LogImpl as the logger behind it.
 */
public class Flog {

    /**
     * Starts the local log file and the loggers LogImpl holds (Kanas among them).
     */
    public static void init(Application application) {
        KwaiSDKlog.init(application, LogImpl.getInstance());
    }

    /**
     * Starts crash capture; the last crash is reported off the calling thread.
     */
    public static void initLog(Application application, String channel) {
        // A null or empty channel leaves the stored channel as it was, and log set-up still runs.
        if (!TextUtils.isEmpty(channel)) {
            GlobalData.setChannel(channel);
        }
        KwaiSDKlog.initLog(application);
    }

    /**
     * The level methods add nothing of their own; tag and message pass through as given.
     */
    public static void v(String tag, String msg) {
        KwaiSDKlog.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        KwaiSDKlog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        KwaiSDKlog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        KwaiSDKlog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        KwaiSDKlog.e(tag, msg);
    }

    public static void logException(Throwable e) {
        KwaiSDKlog.logException(e);
    }

    public static void report(LogData logData) {
        KwaiSDKlog.report(logData);
    }
}
