/*
 * Static logging facade that sends each entry to a logcat tracer and a file tracer. Until start-up
 * finishes, each call is copied into a pooled Poolable and posted to a background HandlerThread,
 * which holds it in pendingEntries. After init creates the tracers, the held entries are replayed
 * once no new entry has arrived for 1000 ms. state then moves from 0 through 1 to 2, and from then
 * on log writes straight to the tracers on the caller's thread. Queued entries are never written
 * unless init is called.
 */
package com.kwai.sdk.combus.logging;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.kwai.sdk.combus.util.KwaiUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 日志类
 */
public class Logger2 {
    private static FileTracer fileTracer;
    private static LogcatTracer consoleTracer;

    /**
     * Touched only on workerThread, from the message callback, so it needs no locking.
     */
    private static final List<Poolable> pendingEntries = new LinkedList<>();

    /**
     * Read once at class load; it decides whether the logcat tracer is enabled.
     */
    public static boolean debugEnabled = Log.isLoggable("kwaisdk", Log.DEBUG);

    /**
     * 0 before init, 1 once the tracers exist, and 2 once the queue has drained with no MSG_LOG
     * waiting. It is volatile because log reads it on any thread.
     */
    private static volatile byte state = 0;

    private static final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    // The file tracer gets workerThread, so its flush handler shares this looper
                    // and its flushes pass its own thread check.
                    initTracers((File) msg.obj, workerThread);
                    state = 1;
                    //延迟 1000ms 处理挂起的写日志事件
                    workerHandler.sendEmptyMessageDelayed(MSG_FLUSH_PENDING, 1000);
                    break;
                case MSG_FLUSH_PENDING: {
                    flushPending();

                    //完全初始化
                    if (!workerHandler.hasMessages(MSG_LOG)) {
                        // If MSG_LOG messages are still queued, each one re-posts this flush, so
                        // direct logging starts only after they have been drained in order.
                        state = 2;
                    }
                    break;
                }
                // Debounce: each new entry pushes the replay 1000 ms further out. For example,
                // entries at 0 and 600 ms after init are replayed at 1600 ms.
                case MSG_LOG: {
                    // 推迟挂起事件的处理
                    workerHandler.removeMessages(MSG_FLUSH_PENDING);
                    Poolable buff = (Poolable) msg.obj;
                    pendingEntries.add(buff);

                    // In state 0 no replay is scheduled; entries accumulate until MSG_INIT
                    // arrives.
                    if (state > 0) {
                        //延迟 1000ms 处理挂起的写日志事件
                        workerHandler.sendEmptyMessageDelayed(MSG_FLUSH_PENDING, 1000);
                    }
                    break;
                }
                case MSG_OUT: {
                    Poolable buff = (Poolable) msg.obj;
                    dispatch(buff.getLevel(), buff.getThreadName(), buff.getThreadId(), buff.getTimeMillis(), buff.getTag(),
                        buff.getMessage(), buff.getThrowable());
                    // The entry goes back to the pool only after all of its fields have been read.
                    LogBuffers.releaseBuffer(buff);
                }
                break;
            }
            return true;
        }
    };

    private static final HandlerThread workerThread = new LoggerThread();
    private static final Handler workerHandler;

    static {
        // The thread is started before getLooper is called; getLooper waits for a started thread's
        // looper and returns null for an unstarted one.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), messageCallback);
    }

    private static final int MSG_INIT = 0;

    /**
     * 日志消息
     */
    private static final int MSG_LOG = 1;

    /**
     * 刷写挂起的消息到通道
     */
    private static final int MSG_FLUSH_PENDING = 2;

    /**
     * 直接输出日志条目
     */
    private static final int MSG_OUT = 3;


    static void flushPending() {
        if (!hasPending()) return;

        List<Poolable> entries = pendingEntries;
        // Captured before the loop so the summary line reports how many entries the list held.
        int count = entries.size();
        Poolable e;

        // 迭代处理缓存的写日志事件
        for (Iterator<Poolable> i = entries.iterator(); i.hasNext(); ) {
            e = i.next();

            if (e != null) {
                dispatch(e.getLevel(), e.getThreadName(), e.getThreadId(), e.getTimeMillis(), e.getTag(),
                    e.getMessage(), e.getThrowable());
                LogBuffers.releaseBuffer(e);
                i.remove();
            }
        }

        // The summary goes through dispatch at VERBOSE level with a null tag.
        dispatch(Log.VERBOSE, Thread.currentThread().getName(), (int) Thread.currentThread().getId(),
            System.currentTimeMillis(), null, ("handle pending count = " + count), null);
    }

    static boolean hasPending() {
        return !pendingEntries.isEmpty();
    }

    static class LoggerThread extends HandlerThread {
        public LoggerThread() {
            super("my_log_async", Process.THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        public void run() {
            // Any Throwable that escapes the loop is swallowed; the thread then ends instead of
            // reaching the uncaught-exception handler.
            try {
                super.run();
            } catch (Throwable e) {
            }
        }
    }

    public static void init(Application application) {
        Message msg = workerHandler.obtainMessage(MSG_INIT);
        msg.obj = KwaiUtils.getLogDir(application);
        // Sent to the front of the queue so the tracers exist before queued MSG_LOG messages run,
        // which lets each of them schedule the replay.
        workerHandler.sendMessageAtFrontOfQueue(msg);
    }

    static void enqueue(Poolable buff) {
        Handler wh = workerHandler;
        Message msg = wh.obtainMessage(MSG_LOG);
        msg.obj = buff;
        wh.sendMessage(msg);
    }

    public static void debug(String tag, String message) {
        log(1, tag, message, null);
    }


    public static void info(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }

    public static void verbose(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        log(1, tag, msg, tr);
    }

    public static void info(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void debugWithStack(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }


    static void initTracers(File logDir, HandlerThread ht) {
        LogFileRotator config = new LogFileRotator(logDir);
        fileTracer = new FileTracer(Log.VERBOSE | Log.DEBUG | Log.INFO |
            Log.WARN | Log.ERROR | Log.ASSERT, true, config, ht);
        consoleTracer = new LogcatTracer(Log.VERBOSE | Log.DEBUG | Log.INFO |
            Log.WARN | Log.ERROR | Log.ASSERT, debugEnabled, "KWAI_SDK");

        // By this point, FileTracer's constructor has already called mkdirs on a day directory
        // inside logDir, which creates logDir as well.
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
    }


    public static void log(int level, String tag, String msg, Throwable tr) {
        // Once the queue has drained, entries go to the tracers on the calling thread without a
        // thread hop.
        if (state == 2) {
            if (consoleTracer != null) {
                consoleTracer.log(level, Thread.currentThread().getName(), (int) Thread.currentThread().getId(), System.currentTimeMillis(),
                    tag, msg, tr);
            }
            if (fileTracer != null) {
                fileTracer.log(level, Thread.currentThread().getName(), (int) Thread.currentThread().getId(), System.currentTimeMillis(),
                    tag, msg, tr);
            }
        } else {
            // Thread name, id and time are taken now, so a replayed entry keeps its original
            // values. If the pool returns null, the entry is dropped.
            Poolable buff = LogBuffers.obtainBuffer();
            if (buff != null) {
                buff.fill(level, tag, msg, tr, Thread.currentThread().getName(), (int) Thread.currentThread().getId(), System.currentTimeMillis());
                enqueue(buff);
            }
        }

    }

    /**
     * Tracers stay null until MSG_INIT runs, and a missing tracer is skipped.
     */
    static void dispatch(int level, String thName, int thId, long tim, String tag, String msg, Throwable tr) {
        if (consoleTracer != null) {
            consoleTracer.log(level, thName, thId, tim, tag, msg, tr);
        }
        if (fileTracer != null) {
            fileTracer.log(level, thName, thId, tim, tag, msg, tr);
        }
    }

}
