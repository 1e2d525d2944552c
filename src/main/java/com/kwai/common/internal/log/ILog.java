/*
 * Defines the logging contract that LogImpl fans out to its registered loggers: lifecycle hooks,
 * event reporting, login, pay and custom events, exceptions, and a minimum SDK level. Nested
 * interfaces hold string constants for event actions, keys and schedule values, plus integer crash
 * platform codes. LogLevel pairs each level with a number from 0 to 5, which LogImpl.log switches
 * on. ICrash is the optional crash interface that KwaiSDKlog checks with instanceof before it
 * forwards crash calls.
 */
package com.kwai.common.internal.log;

import android.app.Application;

import com.kwai.component.kanas.LogData;

import java.util.Map;

/**
 * 日志打印定义
 */

public interface ILog {


    /**
     * Event Action define
     */
    interface ACTION {
        String APP_START = "APP_START";
        String APP_EXIT = "APP_EXIT";
        String PAY = "PAY";
        String LOGIN = "LOGIN";
        String ERROR = "APP_ERROR";
        String LOGIN_OUT = "LOGIN_OUT";
    }

    /**
     * Event Key define
     */
    interface KEY {
        String USER_ID = "USER_ID";
        String CHANNEL_KEY = "CHANNEL";
        String DEVICE = "DEVICE";
        String SCHEDULE = "SCHEDULE";
        String SWITCH_COUNT = "SWITCH_COUNT";
        String MSG = "MSG";
        String RESULT = "RESULT";
        String CODE_ERROR = "CODE_ERROR";
    }

    /**
     * Schedule value define
     */
    interface SCHEDULE {
        String START = "START";
        String CANCEL = "CANCEL";
        String FINISH = "FINISH";
        String ERROR = "ERROR";
    }


    /**
     * Numbers rise with severity, VERSION 0 through ASSERT 5; LogImpl.log maps them in that order
     * to Log.v, d, i, w, e and wtf.
     */
    enum LogLevel {
        VERSION(0), DEBUG(1), INFO(2), WARN(3), ERROR(4), ASSERT(5);
        private final int level;

        LogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * Crash 平台
     */
    interface CrashPlatform {
        /**
         * Codes passed as the platform argument of ICrash.logException.
         */
        int U3D = 0x04;
        int COCOS2DX_JS = 0x05;
        int COCOS2DX_LUA = 0x06;
        int H5 = 0x08;
    }

    interface ICrash {
        void crashLog(ILog.LogLevel level, String msg);

        void logException(int platform, String engineVersion, String engineName, String message, Map<String, String> infos);

        void testJava();

        void testANR();

        void testNative();
    }

    /**
     * LogImpl uses this to store the channel and add its built-in logger, and later calls it on
     * each registered logger from onInitCrash.
     */
    void onAppCreate(Application appCreate, String channel);

    /**
     * Log上传
     *
     * @param logData
     */
    void report(LogData logData);

    /**
     * onLogin
     *
     * @param userId
     */
    void onLogin(String userId);

    /**
     * logLogin
     *
     * @param event
     * @param values
     */
    void logLogin(String event, Map<String, String> values);

    /**
     * logPay
     *
     * @param event
     * @param values
     */
    void logPay(String event, Map<String, String> values);

    /**
     * logCustom
     *
     * @param event
     * @param values
     */
    void logCustom(String event, Map<String, String> values);

    /**
     * logException
     *
     * @param thread
     * @param throwable
     */
    void logException(Thread thread, Throwable throwable);

    /**
     * 获取当前版本支持的API
     *
     * @return
     */
    int getMinSupport();
}
