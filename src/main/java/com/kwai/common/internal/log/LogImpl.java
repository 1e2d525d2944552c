/*
 * Fans every ILog call out to a list of registered loggers and adds crash entry points; the shared
 * instance is reached through getInstance. onAppCreate records the channel and adds the built-in
 * KLogImpl when the device SDK level is high enough, and registerLogImpl adds more loggers.
 * onInitCrash later starts the uncaught-exception handler and calls onAppCreate on each logger.
 * report adds account, version and device fields to the event's Bundle, then forwards it. When a
 * logger throws, its event is queued through a main-looper Handler and retried about once a second
 * until the queue is empty.
 */
package com.kwai.common.internal.log;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ReflectUtil;
import com.kwai.component.kanas.LogData;
import com.kwai.logger.KLogImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 日志打印类
 */

public class LogImpl implements ILog, ILog.ICrash {
    private static LogImpl impl = new LogImpl();
    private final int CACHE_CODE_DEL = 10001;
    private final int CACHE_CODE_ADD = 10002;
    private String mChannel;
    private List<ILog> logs;
    /**
     * Runs on the main looper, so cacheForILog is read and written only on that thread; report
     * reaches the cache only by posting messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Retry tick: resend the cached events, or stop ticking when none are left.
                case CACHE_CODE_DEL:
                    if (cacheForILog.size() > 0) {
                        repeatSend();
                    } else {
                        handler.removeMessages(CACHE_CODE_DEL);
                    }
                    break;
                // Appends the failed event to its logger's list and starts the one-second retry
                // timer unless one is already pending.
                case CACHE_CODE_ADD:
                    Pair<ILog, LogData> logDataPair = (Pair<ILog, LogData>) msg.obj;
                    List<LogData> logDatas = cacheForILog.get(logDataPair.first);
                    if (logDatas == null) {
                        logDatas = new ArrayList<>();
                    }
                    logDatas.add(logDataPair.second);
                    cacheForILog.put(logDataPair.first, logDatas);
                    if (!handler.hasMessages(CACHE_CODE_DEL)) {
                        handler.sendEmptyMessageDelayed(CACHE_CODE_DEL, 1000);
                    }
                    break;
            }

        }
    };

    /**
     * Failed events for each logger, in arrival order; a key is removed once its list is empty.
     */
    private HashMap<ILog, List<LogData>> cacheForILog;

    public LogImpl() {
        logs = new ArrayList<>();
        cacheForILog = new HashMap<>();
    }

    public static LogImpl getInstance() {
        return impl;
    }

    /**
     * 初始化第三方日志库（如果存在）
     *
     * @param application
     * @param logs
     */
    private void initThirdLog(Application application, List<ILog> logs) {
        ILog kwaiAdLog = new KLogImpl();
        String className = KLogImpl.class.getName();
        int sdkVersion = Build.VERSION.SDK_INT;
        // KLogImpl declares its minimum API level; on an older device it is not registered and
        // only a debug line is written.
        if (sdkVersion >= kwaiAdLog.getMinSupport()) {
            logs.add(kwaiAdLog);
        } else {
            Flog.d("Log", "sdk not support version :" + className + " " + sdkVersion);
        }
    }

    /**
     * 根据全限定名构造对应类
     *
     * @param className
     * @return
     */
    private ILog instantLogByName(String className) {
        // Builds a logger by reflection with the no-arg constructor; any failure, such as a
        // missing class or a wrong type, returns null.
        try {
            Class clazz = Class.forName(className);
            return (ILog) clazz.newInstance();
        } catch (Exception e) {
            Flog.d("init", "init crash log error" + className);
            return null;
        }
    }

    private void repeatSend() {
        Iterator<ILog> keys = cacheForILog.keySet().iterator();
        while (keys.hasNext()) {
            ILog ilog = keys.next();
            List<LogData> logDatas = cacheForILog.get(ilog);
            // Sends the oldest event first, then the rest from newest back, removing each one
            // after it is sent; for example, [A, B, C] goes out as A, C, B.
            if (logDatas.size() > 0) {
                LogData pday = logDatas.get(0);
                try {
                    ilog.report(pday);
                    logDatas.remove(pday);
                    for (int i = logDatas.size() - 1; i >= 0; i--) {
                        LogData pday2 = logDatas.get(i);
                        ilog.report(pday2);
                        logDatas.remove(pday2);
                    }
                    // A logger is dropped from the map only when its whole list has been sent.
                    if (logDatas.size() == 0) {
                        // remove through the iterator to avoid ConcurrentModificationException
                        keys.remove();
                    }
                } catch (Exception e) {
                    // If a send throws, the unsent events stay for the next tick and the loop
                    // moves on to the next logger.
                    continue;
                }
            }
        }
        // Ticking continues every 1000 ms while any logger still has events.
        if (cacheForILog.size() <= 0) {
            handler.removeMessages(CACHE_CODE_DEL);
        } else if (!handler.hasMessages(CACHE_CODE_DEL)) {
            handler.sendEmptyMessageDelayed(CACHE_CODE_DEL, 1000);
        }
    }


    @Override
    public void crashLog(ILog.LogLevel level, String msg) {
        for (ILog ilog : logs) {
            // Called by name through ReflectUtil, so loggers are not cast to ICrash.
            ReflectUtil.callMethod(ilog, "crashLog", level, msg);
        }
    }


    public void log(LogLevel level, String tag, String msg) {
        // Writes straight to logcat under TAG with the caller's tag prefixed; for example, (WARN,
        // "Net", "slow") logs "Net slow" through Log.w.
        int lv = level.getLevel();
        switch (lv) {
            case 0:
                Log.v(KwaiSDKlog.TAG, tag + " " + msg);
                break;
            case 1:
                Log.d(KwaiSDKlog.TAG, tag + " " + msg);
                break;
            case 2:
                Log.i(KwaiSDKlog.TAG, tag + " " + msg);
                break;
            case 3:
                Log.w(KwaiSDKlog.TAG, tag + " " + msg);
                break;
            case 4:
                Log.e(KwaiSDKlog.TAG, tag + " " + msg);
                break;
            case 5:
                // Level 5, ASSERT, uses Log.wtf.
                Log.wtf(KwaiSDKlog.TAG, tag + " " + msg);
                break;
        }
    }

    @Override
    public void logCustom(String event, Map<String, String> values) {
        if (logs.size() > 0) {
            for (ILog ilog : logs) {
                ilog.logCustom(event, values);
            }
        }
    }

    @Override
    public void logException(Thread thread, Throwable ex) {
        if (logs.size() > 0) {
            for (ILog ilog : logs) {
                // Each logger is guarded, so a failure is logged and the remaining loggers still
                // receive the exception.
                try {
                    ilog.logException(thread, ex);
                } catch (Exception e) {
                    Flog.e("LogImpl", "Exception:" + ex.getMessage() + "\n" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void logLogin(String event, Map<String, String> values) {
        if (logs.size() > 0) {
            for (ILog ilog : logs) {
                ilog.logLogin(event, values);
            }
        }
    }

    @Override
    public void logPay(String event, Map<String, String> values) {
        if (logs.size() > 0) {
            for (ILog ilog : logs) {
                ilog.logPay(event, values);
            }
        }
    }


    @Override
    public void onAppCreate(Application application, String channel) {
        // A null channel becomes "ks"; onInitCrash hands the stored value to each logger.
        if (channel == null) {
            channel = "ks";
        }
        mChannel = channel;
        // Must run before onInitCrash so that the built-in logger is already in the list.
        initThirdLog(application, logs);
    }

    /**
     * 初始化崩溃日志
     *
     * @param application
     */
    public void onInitCrash(Application application) {
        // The handler starts first; addThirdCrash is then called once per registered logger, after
        // that logger's onAppCreate.
        AUncaughtExceptionHandler.getInstance().init();
        if (logs.size() > 0) {
            for (ILog ilog : logs) {
                ilog.onAppCreate(application, mChannel);
                AUncaughtExceptionHandler.getInstance().addThirdCrash();
            }
        }
    }

    @Override
    public void onLogin(String userId) {
        if (logs.size() > 0) {
            for (ILog ilog : logs) {
                ilog.onLogin(userId);
            }

        }
    }

    @Override
    public int getMinSupport() {
        return 0;
    }

    /**
     * 注册日志打印类
     *
     * @param log 需要注册的类
     */
    public void registerLogImpl(ILog log) {
        // A logger equal to one already registered is ignored, so no logger is called twice per
        // event.
        if (!logs.contains(log)) {
            logs.add(log);
        }
    }

    @Override
    public void report(LogData logData) {
        // False for a null logData, which skips the added fields; the null is still passed to each
        // logger.
        if (logData instanceof LogData) {
            Bundle bundle = logData.getParams();
            if (bundle != null) {
                if (CommonConfig.getInstance().getKanasAgent() != null) {
                    // Account id and extension come from the kanas agent when one is configured;
                    // the channel version, device id, IMEI and OAID keys are added only when their
                    // values are non-empty.
                    bundle.putString("game_account_id", "" + CommonConfig.getInstance().getKanasAgent().userId());
                    if (!TextUtils.isEmpty(CommonConfig.getInstance().getKanasAgent().extension)) {
                        bundle.putString("game_extension", CommonConfig.getInstance().getKanasAgent().extension);
                    }
                }
                // The SDK version string is a fixed literal.
                bundle.putString("allin_sdk_version", "1.0.4.3-channel-stable-3925e60d148.3925e60d148");
                if (!TextUtils.isEmpty(CommonConfig.getInstance().getChannelSdkVersion())) {
                    bundle.putString("channel_sdk_version", CommonConfig.getInstance().getChannelSdkVersion());
                }
                if (!TextUtils.isEmpty(DataUtil.getKwaiAndroidId())) {
                    bundle.putString("kwai_device_id", DataUtil.getKwaiAndroidId());
                }
                if (!TextUtils.isEmpty(DataUtil.getIMEI())) {
                    bundle.putString("imei", DataUtil.getIMEI());
                }
                if (!TextUtils.isEmpty(DataUtil.getOaId())) {
                    bundle.putString("oaid", DataUtil.getOaId());
                }
            }
        }

        if (logs.size() > 0) {
            for (ILog ilog : logs) {
                // A throwing logger does not stop the others; its event is posted to the front of
                // the handler queue for retry.
                try {
                    ilog.report(logData);
                } catch (Exception e) {
                    //添加到缓存，并且在进行再次上传。
                    Message pay = handler.obtainMessage();
                    pay.what = CACHE_CODE_ADD;
                    pay.obj = new Pair<ILog, LogData>(ilog, logData);
                    handler.sendMessageAtFrontOfQueue(pay);
                }
            }
        }
    }

    @Override
    public void testANR() {
        // Blocks the calling thread 30 times for 5000 ms, 150 s in total; on the main thread this
        // holds the UI long enough to raise an ANR.
        int index = 0;
        while (index < 30) {
            int current = ++index;
            Flog.d("crash", "try main sleep for make a test anr! try:" + current + "/30 , kill it if you don't want to wait!");
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void testJava() {
        // Throws at once to produce a test Java crash.
        throw new RuntimeException("This Crash create for Test! You can go to Bugly see more detail!");
    }

    @Override
    public void testNative() {
        for (ILog ilog : logs) {
            // Each logger's testNative is invoked by name through ReflectUtil.
            ReflectUtil.callMethod(ilog, "testNative");
        }

    }

    public void unCaughtException(Thread thread, Throwable ex) {
        // Unlike logException, this has no per-logger catch, so an exception from one logger ends
        // the loop.
        if (logs.size() > 0) {
            for (ILog ilog : logs) {
                ilog.logException(thread, ex);
            }
        }
    }

    @Override
    public void logException(int platform, String engineVersion, String engineName, String message, Map<String, String> infos) {
        for (ILog ilog : logs) {
            // Forwards the engine exception to each logger by method name, passing infos as given,
            // even when it is null.
            ReflectUtil.callMethod(ilog, "logException", platform, engineVersion, engineName, message, infos);
        }

    }

}
