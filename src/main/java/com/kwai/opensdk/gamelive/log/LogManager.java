/*
 * Turns app events into protobuf report events and hands them to LogService. It prefers the bound
 * LogBinder and falls back to startService intents when the binder is absent or a call throws.
 * Public log methods post their work onto one background HandlerThread. There each event gets a
 * freshly built common package (identity, app, device, network, location, experiment and time data
 * read from mConfiguration) and a client timestamp, then goes to addLog. The page-tracking fields
 * mReferElement, mReferUrl and mCurrentUrl are mostly read and written inside those posted
 * runnables, though the show-event overloads read them on the caller's thread. Page lifecycle
 * calls go to the binder directly on the caller's thread.
 */
package com.kwai.opensdk.gamelive.log;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientBase;
import com.kuaishou.client.log.packages.nano.ClientCommon;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;
import com.kwai.common.utils.Utils;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.LogBinder;
import com.kwai.opensdk.gamelive.common.DeviceIDUtil;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.log.service.LogService;
import com.kwai.opensdk.gamelive.ui.util.LiveUtil;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LogManager {
    /**
     * Static, so every LogManager instance shares it, and each constructor call replaces it with a
     * new anonymous configuration.
     */
    public static LogConfiguration mConfiguration;
    private Context mContext;
    /**
     * Cached network operator name. Empty means not yet looked up, so buildNetworkPackage queries
     * it again until a non-empty value comes back.
     */
    private String mIsp = "";
    /**
     * Null until the service connects and again after it disconnects. addLog and the page calls
     * check it and fall back to intents while it is null.
     */
    private LogBinder mLogBinder;
    /**
     * Element of the most recent click, attached as the refer element of the next click event.
     */
    private ClientEvent.ElementPackage mReferElement;
    private ClientEvent.UrlPackage mReferUrl;
    private ClientEvent.UrlPackage mCurrentUrl;
    /**
     * Runs all posted logging work on the single log-manager thread, so events are built and sent
     * one at a time in posting order.
     */
    private Handler mWorkHandler;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Wraps the raw binder as a LogBinder proxy; from here on addLog sends directly
            // instead of through startService.
            mLogBinder = LogBinder.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mLogBinder = null;
        }
    };

    /**
     * Binding is asynchronous, so events logged right after construction see a null binder and go
     * through retryAddLog until onServiceConnected fires.
     */
    public LogManager(Context context) {
        mConfiguration = createLogConfiguration();
        mContext = context;
        HandlerThread thread = new HandlerThread("log-manager");
        thread.start();
        mWorkHandler = new Handler(thread.getLooper());
        Intent serviceIntent = new Intent(context, LogService.class);
        context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Sends one report event, or drops it when logging is disabled. A throwing remote call or a
     * missing binder routes the same event to retryAddLog instead of discarding it. flush is
     * passed on unchanged as the service's real-time flag.
     */
    private void addLog(ClientLog.ReportEvent reportEvent, boolean flush) {
        if (!mConfiguration.enableLog()) {
            return;
        }
        if (mLogBinder != null) {
            try {
                mLogBinder.log(flush, MessageNano.toByteArray(reportEvent));
            } catch (Exception e) {
                retryAddLog(reportEvent, flush);
            }
        } else {
            retryAddLog(reportEvent, flush);
        }
    }

    private ClientCommon.AppPackage buildAppPackage() {
        ClientCommon.AppPackage appPackage = new ClientCommon.AppPackage();
        appPackage.versionName = mConfiguration.getVersionName();
        appPackage.versionCode = mConfiguration.getVersionCode();
        appPackage.channel = mConfiguration.getChannel();
        // The default locale en_US gives "en-US"; a locale with no country gives "en-".
        appPackage.language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        appPackage.platform = mConfiguration.getPlatform();
        appPackage.product = mConfiguration.getProduct();
        appPackage.packageName = mConfiguration.getPackageName() == null ? "" : mConfiguration.getPackageName();
        return appPackage;
    }

    private ClientCommon.CommonPackage buildCommonPackage() {
        ClientCommon.CommonPackage commonPackage = new ClientCommon.CommonPackage();
        commonPackage.identityPackage = buildIdentityPackage();
        commonPackage.appPackage = buildAppPackage();
        commonPackage.devicePackage = buildDevicePackage();
        commonPackage.networkPackage = buildNetworkPackage();
        commonPackage.locationPackage = buildLocationPackage();
        // The configuration built by this class returns null here, so experiment stays null.
        commonPackage.experiment = buildExperimentParams(mConfiguration.getABTestConfig());
        commonPackage.timePackage = buildTimePackage();
        return commonPackage;
    }

    private ClientBase.DevicePackage buildDevicePackage() {
        ClientBase.DevicePackage devicePackage = new ClientBase.DevicePackage();
        devicePackage.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        // For example manufacturer "Maker" and model "M1" yield "Maker(M1)", while osVersion holds
        // the API level as text, such as "30".
        devicePackage.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        return devicePackage;
    }

    /**
     * Copies each map entry into one Experiment in the map's iteration order, so a map of two
     * entries gives an array of two. A null or empty map yields null rather than an empty array.
     */
    private static ClientBase.Experiment[] buildExperimentParams(Map<String, String> configs) {
        if (configs == null || configs.isEmpty()) {
            return null;
        }
        ClientBase.Experiment[] params = new ClientBase.Experiment[configs.size()];
        int index = 0;
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            ClientBase.Experiment experiment = new ClientBase.Experiment();
            experiment.name = entry.getKey();
            experiment.value = entry.getValue();
            params[index++] = experiment;
        }
        return params;
    }

    private ClientBase.IdentityPackage buildIdentityPackage() {
        ClientBase.IdentityPackage identityPackage = new ClientBase.IdentityPackage();
        // With no account the user id is null, which is stored as 0.
        identityPackage.userId = mConfiguration.getUserId() == null ? 0 : mConfiguration.getUserId();
        identityPackage.deviceId = mConfiguration.getDeviceId();
        return identityPackage;
    }

    private ClientBase.LocationPackage buildLocationPackage() {
        ClientBase.LocationPackage locationPackage = new ClientBase.LocationPackage();
        Location location = mConfiguration.getLocation();
        // Without a location every field keeps its default. With one, null strings become empty
        // while latitude and longitude are copied as they are.
        if (location != null) {
            locationPackage.city = location.mCity == null ? "" : location.mCity;
            locationPackage.country = location.mCountry == null ? "" : location.mCountry;
            locationPackage.latitude = location.mLatitude;
            locationPackage.longitude = location.mLongitude;
            locationPackage.province = location.mProvince == null ? "" : location.mProvince;
            locationPackage.street = location.mStreet == null ? "" : location.mStreet;
            locationPackage.unnormalized = location.mAddress == null ? "" : location.mAddress;
        }
        return locationPackage;
    }

    private ClientBase.NetworkPackage buildNetworkPackage() {
        ClientBase.NetworkPackage networkPackage = new ClientBase.NetworkPackage();
        networkPackage.ip = "";
        networkPackage.type = LiveUtil.getType(mContext);
        // The lookup runs only while the cache is empty, so a lookup that returns empty is tried
        // again on the next event.
        if (TextUtils.isEmpty(mIsp)) {
            mIsp = Utils.getIsp(mContext);
        }
        networkPackage.isp = mIsp;
        return networkPackage;
    }

    /**
     * Shared wrapper for click, exception and task events. The timestamp is taken when the event
     * is built on the worker thread, not when the caller logged it.
     */
    private ClientLog.ReportEvent buildReportEvent(ClientEvent.EventPackage eventPackage) {
        ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
        reportEvent.clientTimestamp = System.currentTimeMillis();
        reportEvent.commonPackage = buildCommonPackage();
        reportEvent.eventPackage = eventPackage;
        return reportEvent;
    }

    private ClientBase.TimePackage buildTimePackage() {
        ClientBase.TimePackage timePackage = new ClientBase.TimePackage();
        Long diff = mConfiguration.getDeviceTimeDiff();
        // syncStatus 1 marks the clock offset as known. With the null this configuration returns,
        // the time package keeps its defaults.
        if (diff != null) {
            timePackage.syncStatus = 1;
            timePackage.clientTimeDiff = diff;
        }
        return timePackage;
    }

    /**
     * Supplies fixed values plus lookups through the GameLive singleton. The lookups run each time
     * an event is built, so account, location and device changes show up in later events.
     */
    private LogConfiguration createLogConfiguration() {
        return new LogConfiguration() {
            @Override
            public Map<String, String> getABTestConfig() {
                return null;
            }

            @Override
            public String getAppName() {
                return GameLive.getInstance().getAppName();
            }

            @Override
            public int getAppDiskUsed() {
                return 0;
            }

            @Override
            public String getChannel() {
                return "RELEASE";
            }

            @Override
            public String getDeviceId() {
                return DeviceIDUtil.getDeviceId(GameLive.getInstance().getContext());
            }

            @Override
            public Long getDeviceTimeDiff() {
                return null;
            }

            @Override
            public Location getLocation() {
                return GameLive.getInstance().getLiveListener().getLocation();
            }

            @Override
            public String getPackageName() {
                return GameLive.getInstance().getContext().getPackageName();
            }

            @Override
            public int getPlatform() {
                return 1;
            }

            @Override
            public int getProduct() {
                return 14;
            }

            @Override
            public Long getUserId() {
                if (GameLive.getInstance().getAccountInfo() != null) {
                    // Long.parseLong throws NumberFormatException if the uid is not a decimal
                    // number.
                    return Long.parseLong(GameLive.getInstance().getAccountInfo().getUid());
                } else {
                    return null;
                }
            }

            @Override
            public boolean enableLog() {
                return true;
            }

            @Override
            public String getVersionName() {
                return "0.0.1";
            }

            @Override
            public int getVersionCode() {
                return 1;
            }

            @Override
            public long getLogRetentionTime() {
                // 2 * 60 * 60 * 1000 = 7,200,000 ms, that is two hours.
                return 2 * 60 * 60 * 1000;
            }

            @Override
            public String getDatabaseName() {
                return "recordDatabase.db";
            }

            @Override
            public int getMaxFailedCount() {
                return 20;
            }

            @Override
            public long getLogIntervalSendTime() {
                // 2 * 60 * 1000 = 120,000 ms, that is two minutes.
                return 2 * 60 * 1000;
            }

            @Override
            public LogSender createLogSender() {
                return new KwaiLogSender();
            }
        };
    }

    /**
     * Builds a TaskEvent on the worker thread. A null url falls back to mCurrentUrl as it stands
     * when the runnable runs. A null session id gets a fresh random UUID, so such events share no
     * session. realTime becomes the flush flag passed to addLog.
     */
    private void logTaskEvent(final int status, final int action, final int trigger,
                              final String sessionId, final ClientEvent.ElementPackage elementPackage,
                              final ClientEvent.ResultPackage resultPackage,
                              final ClientContent.ContentPackage contentPackage,
                              final ClientEvent.UrlPackage urlPackage,
                              final ClientTaskDetail.TaskDetailPackage taskDetailPackage,
                              final boolean realTime) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientEvent.TaskEvent taskEvent = new ClientEvent.TaskEvent();
                taskEvent.action = action;
                taskEvent.status = status;
                taskEvent.urlPackage = urlPackage == null ? mCurrentUrl : urlPackage;
                taskEvent.resultPackage = resultPackage;
                taskEvent.contentPackage = contentPackage;
                taskEvent.sessionId = sessionId == null ? generateTaskSessionId() : sessionId;
                taskEvent.trigger = trigger;
                taskEvent.taskDetailPackage = taskDetailPackage;
                taskEvent.elementPackage = elementPackage;
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.taskEvent = taskEvent;
                addLog(buildReportEvent(eventPackage), realTime);
            }
        });
    }

    /**
     * Fallback path. It rebinds so that later calls can use the binder again, then sends this
     * event as serialized bytes in the "log" extra, with its flush flag in "realTime", to
     * LogService. If both steps throw, the event text only reaches the debug log.
     */
    private void retryAddLog(ClientLog.ReportEvent reportEvent, boolean flush) {
        try {
            Intent serviceIntent = new Intent(mContext, LogService.class);
            mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            Intent intent = new Intent(mContext, LogService.class);
            intent.putExtra("log", MessageNano.toByteArray(reportEvent));
            intent.putExtra("realTime", flush);
            mContext.startService(intent);
        } catch (Exception e) {
            Log.d("logCrash", reportEvent.toString());
        }
    }

    /**
     * Runs on the caller's thread. A null binder and a throwing remote call both fall back to a
     * startService intent carrying the beforePageCreate flag.
     */
    public void beforePageCreate() {
        try {
            if (mLogBinder != null) {
                mLogBinder.beforePageCreate();
            } else {
                retrySaveBeforePageCreate();
            }
        } catch (Exception e) {
            retrySaveBeforePageCreate();
        }
    }

    public void clearPageInfo() {
        // Posted rather than done inline, so logging already queued still sees the old page state
        // and the reset lands after it.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                mReferElement = null;
                mReferUrl = null;
                mCurrentUrl = null;
            }
        });
    }

    public String generateTaskSessionId() {
        // A random 36-character UUID string, different on each call.
        return UUID.randomUUID().toString();
    }

    /**
     * The click's refer element is the previous click's element, read before mReferElement is
     * overwritten with this one. A chain of clicks therefore links each click to the one before. A
     * null or empty message is sent as an empty string.
     */
    public void logClickEvent(final String message, final int type, final ClientEvent.ElementPackage elementPackage,
                              final ClientContent.ContentPackage contentPackage) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientEvent.ClickEvent clickEvent = new ClientEvent.ClickEvent();
                clickEvent.contentPackage = contentPackage;
                clickEvent.elementPackage = elementPackage;
                clickEvent.referElementPackage = mReferElement;
                clickEvent.referUrlPackage = mReferUrl;
                clickEvent.urlPackage = mCurrentUrl;
                clickEvent.type = type;
                clickEvent.extraMessage = TextUtils.isEmpty(message) ? "" : message;
                mReferElement = elementPackage;
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.clickEvent = clickEvent;
                addLog(buildReportEvent(eventPackage), false);
            }
        });
    }

    public void logException(final ClientEvent.ExceptionEvent exceptionEvent) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.exceptionEvent = exceptionEvent;
                addLog(buildReportEvent(eventPackage), false);
            }
        });
    }

    public void logShowEvent(ClientEvent.ShowEvent showEvent) {
        // Reads mCurrentUrl on the caller's thread, not on the worker thread.
        logShowEvent(mCurrentUrl, showEvent);
    }

    public void logStatEvent(ClientStat.StatPackage statPackage) {
        // Defaults to a send that is not flushed.
        logStatEvent(statPackage, false);
    }

    public void onPageCreate(Activity activity) {
        // The key is the activity's hashCode as a decimal string, so the same activity object maps
        // to the same key in later page calls.
        String key = String.valueOf(activity.hashCode());
        try {
            if (mLogBinder != null) {
                mLogBinder.onPageCreate(key);
            } else {
                retryAddPage(key);
            }
        } catch (Exception e) {
            retryAddPage(key);
        }
    }

    /**
     * Fallback for onPageCreate that passes the page key in the keyPage extra; any failure is
     * swallowed.
     */
    void retryAddPage(String key) {
        try {
            Intent intent = new Intent(mContext, LogService.class);
            intent.putExtra("keyPage", key);
            mContext.startService(intent);
        } catch (Exception ignored) {
        }

    }

    /**
     * Sends the key in the destroyCreate extra; failures are swallowed.
     */
    void retryDestroyPage(String key) {
        try {
            Intent intent = new Intent(mContext, LogService.class);
            intent.putExtra("destroyCreate", key);
            mContext.startService(intent);
        } catch (Exception ignored) {
        }
    }

    void retrySaveBeforePageCreate() {
        try {
            Intent intent = new Intent(mContext, LogService.class);
            intent.putExtra("beforePageCreate", true);
            mContext.startService(intent);
        } catch (Exception ignored) {
        }
    }

    public void logClickEvent(int type, ClientEvent.ElementPackage elementPackage, ClientContent.ContentPackage
            contentPackage) {
        logClickEvent("", type, elementPackage, contentPackage);
    }

    public void logShowEvent(ClientEvent.UrlPackage urlPackage, final ClientEvent.ShowEvent showEvent) {
        // These two fields are set on the caller's thread and change the passed object itself. The
        // caller must not change showEvent before the posted runnable serializes it.
        showEvent.urlPackage = urlPackage;
        showEvent.referUrlPackage = mReferUrl;
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // Assembled inline instead of through buildReportEvent, with the same common
                // package and timestamp.
                ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.showEvent = showEvent;
                reportEvent.eventPackage = eventPackage;
                reportEvent.commonPackage = buildCommonPackage();
                reportEvent.clientTimestamp = System.currentTimeMillis();
                addLog(reportEvent, false);
            }
        });
    }

    /**
     * Wraps a launch event in the event package, unlike the StatPackage overloads, which fill the
     * report's statPackage field directly.
     */
    public void logStatEvent(final ClientEvent.LaunchEvent launchEvent) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.launchEvent = launchEvent;
                reportEvent.eventPackage = eventPackage;
                reportEvent.commonPackage = buildCommonPackage();
                reportEvent.clientTimestamp = System.currentTimeMillis();
                addLog(reportEvent, false);
            }
        });
    }

    /**
     * The stat package sits on the report event itself, not inside an event package. realTime
     * becomes the flush flag.
     */
    public void logStatEvent(final ClientStat.StatPackage statPackage, final boolean realTime) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
                reportEvent.statPackage = statPackage;
                reportEvent.commonPackage = buildCommonPackage();
                reportEvent.clientTimestamp = System.currentTimeMillis();
                addLog(reportEvent, realTime);
            }
        });
    }

    public void logShowEvent(int type, ClientEvent.ElementPackage elementPackage, ClientContent.ContentPackage
            contentPackage) {
        // Builds a show event from the given parts and logs it against the current page url.
        ClientEvent.ShowEvent showEvent = new ClientEvent.ShowEvent();
        showEvent.type = type;
        showEvent.elementPackage = elementPackage;
        showEvent.contentPackage = contentPackage;
        logShowEvent(showEvent);
    }

    /**
     * Fluent builder for a ResultPackage; fields left unset stay 0, or null for the message.
     */
    public static class ResultPackageBuilder {
        private int mCode;
        private int mDomain;
        private String mMessage;
        private long mTimeCost;

        public static ResultPackageBuilder newBuilder() {
            return new ResultPackageBuilder();
        }

        public ClientEvent.ResultPackage build() {
            ClientEvent.ResultPackage resultPackage = new ClientEvent.ResultPackage();
            resultPackage.domain = mDomain;
            resultPackage.code = mCode;
            resultPackage.message = mMessage;
            resultPackage.timeCost = mTimeCost;
            return resultPackage;
        }

        public ResultPackageBuilder setCode(int code) {
            mCode = code;
            return this;
        }

        public ResultPackageBuilder setDomain(int domain) {
            mDomain = domain;
            return this;
        }

        public ResultPackageBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public ResultPackageBuilder setTimeCost(long timeCost) {
            mTimeCost = timeCost;
            return this;
        }
    }

    /**
     * Collects values that match logTaskEvent's parameters. Status and action are fixed at
     * construction, and the other fields default to zero, false or null.
     */
    public static class TaskEventBuilder {
        private final int mAction;
        private final int mStatus;
        private ClientContent.ContentPackage mContentPackage;
        private ClientEvent.ElementPackage mElementPackage;
        private boolean mRealTime;
        private ClientEvent.ResultPackage mResultPackage;
        private String mSessionId;
        private ClientTaskDetail.TaskDetailPackage mTaskDetailPackage;
        private int mTrigger;
        private ClientEvent.UrlPackage mUrlPackage;
        private View mView;

        public TaskEventBuilder(int status, int action) {
            mStatus = status;
            mAction = action;
        }

        public static TaskEventBuilder newBuilder(int status, int action) {
            return new TaskEventBuilder(status, action);
        }

        public TaskEventBuilder setContentPackage(ClientContent.ContentPackage contentPackage) {
            mContentPackage = contentPackage;
            return this;
        }

        public TaskEventBuilder setElementPackage(ClientEvent.ElementPackage elementPackage) {
            mElementPackage = elementPackage;
            return this;
        }

        public TaskEventBuilder setRealTime(boolean realTime) {
            mRealTime = realTime;
            return this;
        }

        public TaskEventBuilder setResultPackage(ClientEvent.ResultPackage resultPackage) {
            mResultPackage = resultPackage;
            return this;
        }

        public TaskEventBuilder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public TaskEventBuilder setTaskDetailPackage(ClientTaskDetail.TaskDetailPackage taskDetailPackage) {
            mTaskDetailPackage = taskDetailPackage;
            return this;
        }

        public TaskEventBuilder setTrigger(int trigger) {
            mTrigger = trigger;
            return this;
        }

        public TaskEventBuilder setUrlPackage(ClientEvent.UrlPackage urlPackage) {
            mUrlPackage = urlPackage;
            return this;
        }

        public TaskEventBuilder setView(View view) {
            mView = view;
            return this;
        }
    }
}
