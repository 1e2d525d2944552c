/*
 * A background service receives serialized ReportEvent bytes, through the binder stub or start
 * intents. It hands them to a single worker thread that stores them and, for real-time logs, also
 * sends them at once. onCreate posts the storage and sender setup as the first task on that
 * thread, so later ordinary posts run after it. Alongside the logs it tracks which pages are open,
 * through page create and destroy calls, so isLastPage can report when none remain.
 */
package com.kwai.opensdk.gamelive.log.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.opensdk.gamelive.LogBinder;
import com.kwai.opensdk.gamelive.log.LogConfiguration;
import com.kwai.opensdk.gamelive.log.LogHandler;
import com.kwai.opensdk.gamelive.log.LogManager;
import com.kwai.opensdk.gamelive.log.storage.DatabaseLogStorage;
import com.kwai.opensdk.gamelive.log.storage.LogStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志服务，保存日志至数据库
 */

public class LogService extends Service {

    /**
     * log key
     */
    public static final String KEY_LOG = "log";
    /**
     * 是否实时日志 key
     */
    public static final String KEY_REAL_TIME = "realTime";
    /**
     * 日志关联的页面 key
     */
    public static final String KEY_PAGE = "keyPage";
    /**
     * 是否在onpageCreate之前收到的日志 key
     */
    public static final String KEY_BEFORE_PAGE_CREATE = "beforePageCreate";
    /**
     * 日志关联的destroy页面 key
     */
    public static final String KEY_DESTROY_PAGE = "destroyCreate";

    private Handler mWorkHandler;
    private LogStorage mStorage;
    private LogHandler mLogHandler;
    /**
     * Page names currently open. Because this is a list, a name added twice needs two destroy
     * calls before it is gone, and remove drops only the first match.
     */
    private final List<String> mPages = new ArrayList<>();
    /**
     * Set when a page is about to be created and cleared once it is; while it is set, isLastPage
     * returns false even with no pages listed.
     */
    private boolean mBeforePageCreate;

    private LogBinder.Stub mStub = new LogBinder.Stub() {
        @Override
        public void log(boolean realTime, byte[] log) throws RemoteException {
            addLog(log, realTime);
        }

        @Override
        public void onPageCreate(String pageName) throws RemoteException {
            mBeforePageCreate = false;
            mPages.add(pageName);
        }

        @Override
        public void onPageDestroy(String pageName) throws RemoteException {
            mPages.remove(pageName);
        }

        @Override
        public void beforePageCreate() throws RemoteException {
            mBeforePageCreate = true;
        }

        @Override
        public boolean isLastPage() throws RemoteException {
            // Example: beforePageCreate, then onPageCreate("A"), then onPageDestroy("A") leaves
            // the flag false and the list empty, so this returns true.
            return !mBeforePageCreate && mPages.isEmpty();
        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread handlerThread = new HandlerThread("log-manager");
        handlerThread.start();
        // The configuration is read once here, on the calling thread, and captured for the setup
        // task.
        if (mWorkHandler == null) {
            mWorkHandler = new Handler(handlerThread.getLooper());
            final LogConfiguration configuration = LogManager.mConfiguration;
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStorage =
                            new DatabaseLogStorage(getApplicationContext(), configuration.getDatabaseName());
                    mLogHandler = new LogHandler(getApplicationContext(), mStorage,
                            configuration.createLogSender(),
                            configuration);
                }
            });
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts the sticky service; there is nothing to
        // apply.
        if (intent == null) {
            return START_STICKY;
        }
        // A missing KEY_LOG extra yields null, which addLog ignores.
        addLog(intent.getByteArrayExtra(KEY_LOG), intent.getBooleanExtra(KEY_REAL_TIME, false));
        String page = intent.getStringExtra(KEY_PAGE);
        if (!TextUtils.isEmpty(page)) {
            mBeforePageCreate = false;
            mPages.add(page);
        }
        String destroyPage = intent.getStringExtra(KEY_DESTROY_PAGE);
        if (!TextUtils.isEmpty(destroyPage)) {
            mPages.remove(destroyPage);
        }
        // Applied last, so an explicit KEY_BEFORE_PAGE_CREATE extra overrides the flag that a
        // KEY_PAGE extra in the same intent cleared.
        if (intent.hasExtra(KEY_BEFORE_PAGE_CREATE)) {
            mBeforePageCreate = intent.getBooleanExtra(KEY_BEFORE_PAGE_CREATE, false);
        }
        return START_STICKY;
    }

    private void addLog(final byte[] log, boolean realTime) {
        if (log == null) {
            return;
        }
        if (realTime) {
            // Real-time logs jump ahead of queued work, so they are stored and sent before pending
            // ordinary logs; that can also put them ahead of the setup task, hence the check
            // below.
            mWorkHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (mStorage == null) {
                        // Initialization is still queued; run again after it.
                        mWorkHandler.post(this);
                        return;
                    }
                    try {
                        ClientLog.ReportEvent event =
                                MessageNano.mergeFrom(new ClientLog.ReportEvent(), log);
                        // The event is stored first, then sent alone as a one-event batch; any
                        // parse or storage error is swallowed and the event is dropped.
                        mStorage.addLog(event);
                        ClientLog.BatchReportEvent batchEvent = new ClientLog.BatchReportEvent();
                        batchEvent.event = new ClientLog.ReportEvent[]{event};
                        mLogHandler.sendLog(batchEvent);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // Ordinary logs are only stored. They are posted at the back of the queue, so they run
            // after the setup task from onCreate.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ClientLog.ReportEvent event =
                                MessageNano.mergeFrom(new ClientLog.ReportEvent(), log);
                        mStorage.addLog(event);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
