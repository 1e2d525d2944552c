/*
 * Collects app log events as JSON objects in one in-memory queue and sends them over HTTP to a log
 * server. Each add method builds its event through newEvent, which stamps the type, time, session
 * and current page. It then hands the event to add, which queues it and, for realtime events,
 * posts an immediate upload. startWithConfig must run first to create the upload thread and its
 * repeating task; until then events only pile up in the queue. setCurrentPage tracks the current
 * page, the previous page and the last element shown, and the build*Package methods read them. The
 * instance lock guards all shared state, while network calls run outside it.
 */
package com.kwai.kanas;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.interfaces.CommonParams;
import com.kwai.kanas.interfaces.CustomProtoEvent;
import com.kwai.kanas.interfaces.CustomStatEvent;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.ExceptionEvent;
import com.kwai.kanas.interfaces.KanasAgent;
import com.kwai.kanas.interfaces.KanasConfig;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.PageTag;
import com.kwai.kanas.interfaces.Task;
import com.kwai.kanas.location.Location;
import com.kwai.middleware.azeroth.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 日志 sdk: events are queued with the current page and common params, and uploaded as JSON in
 * batches every logReportIntervalMs (a realtime event at once) to the log hosts. The setting
 * jalrotro.api.root, when set, names the log server instead. Events stay queued while the upload
 * fails or the user has not agreed to the privacy terms.
 */
public class Kanas {
    public static final String TAG = "Kanas";
    public static final String ROOT_PROPERTY = "jalrotro.api.root";
    public static final String COLLECT_PATH = "/rest/log/sdk/collect";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The one shared instance; get returns it, and its state lives for the whole process.
     */
    private static final Kanas INSTANCE = new Kanas();

    /**
     * Events not yet sent, oldest first; every read and write of it holds the lock on this.
     */
    private final List<JsonObject> mPending = new ArrayList<>();
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Drawn once per process, so every event carries the same sessionId until the process ends.
     */
    private final String mSessionId = UUID.randomUUID().toString();
    private KanasConfig mConfig;
    private Context mContext;
    private Handler mHandler;
    private Page mCurrentPage;
    private Page mReferPage;
    private ClientEvent.ElementPackage mLastElement;
    private ClientEvent.ElementPackage mReferElement;
    /**
     * The elapsedRealtime value at the last setCurrentPage; newEvent subtracts it to get
     * stayLength.
     */
    private long mPageEnterTime;

    /**
     * Posts itself again after each upload, so uploads repeat at the configured interval but never
     * more often than once a second. For example, an interval of 500 gives 1000 ms, and the
     * default of 120000 gives two minutes.
     */
    private final Runnable mUploadTask = new Runnable() {
        @Override
        public void run() {
            upload();
            mHandler.postDelayed(this, Math.max(1000, mConfig.logReportIntervalMs()));
        }
    };

    public static Kanas get() {
        return INSTANCE;
    }

    /**
     * The first start wins; events added before it are kept and sent with the first upload.
     */
    public synchronized void startWithConfig(Context context, KanasConfig config) {
        // A second start returns here, so its context and config are dropped and no second upload
        // thread is made.
        if (mConfig != null) {
            return;
        }
        // Prefers the application context, so the caller's own context is not kept for the life of
        // the process.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mConfig = config;
        // Periodic and realtime uploads both run on this one thread. Network I/O therefore stays
        // off the callers' threads, and two uploads never overlap.
        HandlerThread thread = new HandlerThread("kanas-upload");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        mHandler.postDelayed(mUploadTask, Math.max(1000, config.logReportIntervalMs()));
        // The launch event is queued as non-realtime, so it goes out with the first periodic
        // upload.
        if (config.autoLaunchEvent()) {
            addAppLaunchEvent(new ClientStat.LaunchEvent());
        }
    }

    public KanasConfig getConfig() {
        return mConfig;
    }

    public synchronized void setCurrentPage(Page page) {
        // Only a switch to a different identity moves the current page and last element into the
        // refer slots. For example, showing A, then B, then B again leaves A as the refer page.
        // The first page ever shown sets no refer page.
        if (mCurrentPage != null && !mCurrentPage.identity().equals(page.identity())) {
            mReferPage = mCurrentPage;
            mReferElement = mLastElement;
            mLastElement = null;
        }
        mCurrentPage = page;
        // Reset even when the same page is shown again, so stayLength starts over from each page
        // show.
        mPageEnterTime = SystemClock.elapsedRealtime();
        JsonObject event = newEvent("PAGE_SHOW", page.commonParams());
        event.addProperty("eventId", page.eventId());
        event.addProperty("name", page.name());
        event.addProperty("identity", page.identity());
        event.addProperty("params", page.params());
        event.addProperty("details", page.details());
        event.addProperty("actionType", page.actionType());
        event.addProperty("status", page.status());
        event.addProperty("pageType", page.pageType());
        event.addProperty("createDuration", page.createDuration());
        // Whether the page show is sent at once follows the page's own commonParams.realtime.
        add(event, page.commonParams().realtime());
    }

    public void addTaskEvent(Task task) {
        addTaskEvent(task, null);
    }

    public void addTaskEvent(Task task, PageTag pageTag) {
        JsonObject event = newEvent("TASK", task.commonParams());
        event.addProperty("eventId", task.eventId());
        event.addProperty("action", task.action());
        event.addProperty("params", task.params());
        event.addProperty("details", task.details());
        event.addProperty("taskSessionId", task.sessionId());
        event.addProperty("type", task.type());
        event.addProperty("status", task.status());
        event.addProperty("operationType", task.operationType());
        event.addProperty("operationDirection", task.operationDirection());
        putPageTag(event, pageTag);
        add(event, task.commonParams().realtime());
    }

    public void addElementShowEvent(Element element) {
        addElementShowEvent(element, null);
    }

    public void addElementShowEvent(Element element, PageTag pageTag) {
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        // Kept with an empty string in place of null params. A later setCurrentPage to another
        // page turns this into the refer element.
        elementPackage.action = element.action();
        elementPackage.params = element.params() == null ? "" : element.params();
        // Only the write to mLastElement needs the lock; the event is built and queued outside it.
        synchronized (this) {
            mLastElement = elementPackage;
        }
        JsonObject event = newEvent("ELEMENT_SHOW", element.commonParams());
        event.addProperty("eventId", element.eventId());
        event.addProperty("action", element.action());
        event.addProperty("params", element.params());
        event.addProperty("details", element.details());
        putPageTag(event, pageTag);
        add(event, element.commonParams().realtime());
    }

    public void addExceptionEvent(ExceptionEvent exceptionEvent) {
        JsonObject event = newEvent("EXCEPTION", exceptionEvent.commonParams());
        event.addProperty("eventId", exceptionEvent.eventId());
        event.addProperty("type", exceptionEvent.type());
        event.addProperty("message", exceptionEvent.message());
        // Exceptions always request an immediate upload, whatever their commonParams say.
        add(event, true);
    }

    public void addCustomStatEvent(String key, String value) {
        addCustomStatEvent(CustomStatEvent.builder().key(key).value(value).build());
    }

    public void addCustomStatEvent(CustomStatEvent customStatEvent) {
        JsonObject event = newEvent("CUSTOM_STAT", customStatEvent.commonParams());
        event.addProperty("eventId", customStatEvent.eventId());
        event.addProperty("key", customStatEvent.key());
        event.addProperty("value", customStatEvent.value());
        add(event, customStatEvent.commonParams().realtime());
    }

    public void addCustomProtoEvent(CustomProtoEvent customProtoEvent) {
        JsonObject event = newEvent("CUSTOM_PROTO", customProtoEvent.commonParams());
        event.addProperty("eventId", customProtoEvent.eventId());
        event.addProperty("type", customProtoEvent.type());
        event.addProperty("payload", customProtoEvent.payload());
        add(event, customProtoEvent.commonParams().realtime());
    }

    public void addAppLaunchEvent(ClientStat.LaunchEvent launchEvent) {
        // With no common params, the event has only the base fields plus the three launch fields.
        JsonObject event = newEvent("LAUNCH", null);
        event.addProperty("detail", launchEvent.detail);
        event.addProperty("mode", launchEvent.mode);
        event.addProperty("source", launchEvent.source);
        add(event, false);
    }

    public void addStatEvent(ClientStat.StatPackage statPackage) {
        JsonObject event = newEvent("STAT", null);
        // Only apiCostDetailStatEvent is carried into the event, as a Gson tree; without it the
        // event holds just the base fields.
        if (statPackage.apiCostDetailStatEvent != null) {
            event.add("apiCostDetailStatEvent", CommonUtils.GSON.toJsonTree(statPackage.apiCostDetailStatEvent));
        }
        add(event, false);
    }

    /**
     * The page the tag names when it is the current one, else the current page.
     */
    public synchronized ClientEvent.UrlPackage buildUrlPackage(PageTag pageTag) {
        return toUrlPackage(mCurrentPage);
    }

    /**
     * Null until the first switch to a page of a different identity.
     */
    public synchronized ClientEvent.UrlPackage buildReferUrlPackage(PageTag pageTag) {
        return toUrlPackage(mReferPage);
    }

    /**
     * The last element shown on the page before the current one; null when there is none.
     */
    public synchronized ClientEvent.ElementPackage buildReferElementPackage(PageTag pageTag) {
        return mReferElement;
    }

    /**
     * Null in, null out; params become an empty string when the page has none.
     */
    private ClientEvent.UrlPackage toUrlPackage(Page page) {
        if (page == null) {
            return null;
        }
        ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
        urlPackage.page = page.name();
        urlPackage.identity = page.identity();
        urlPackage.pageType = page.pageType();
        urlPackage.params = page.params() == null ? "" : page.params();
        return urlPackage;
    }

    /**
     * Adds only the tag's page name; a null tag adds nothing.
     */
    private void putPageTag(JsonObject event, PageTag pageTag) {
        if (pageTag != null) {
            event.addProperty("pageTag", pageTag.pageName());
        }
    }

    /**
     * Synchronized so the current page and its enter time are read as a pair. For example, a page
     * entered at an elapsedRealtime of 5000 with an event at 8200 gives a stayLength of 3200.
     * Before any page is set, page and stayLength are left out.
     */
    private synchronized JsonObject newEvent(String type, CommonParams commonParams) {
        JsonObject event = new JsonObject();
        event.addProperty("eventType", type);
        event.addProperty("clientTimestamp", System.currentTimeMillis());
        event.addProperty("sessionId", mSessionId);
        if (mCurrentPage != null) {
            event.addProperty("page", mCurrentPage.name());
            event.addProperty("stayLength", SystemClock.elapsedRealtime() - mPageEnterTime);
        }
        if (commonParams != null) {
            event.addProperty("sdkName", commonParams.sdkName());
            event.addProperty("subBiz", commonParams.subBiz());
            event.addProperty("container", commonParams.container());
            event.addProperty("needEncrypt", commonParams.needEncrypt());
            // Left out entirely when null rather than written as a JSON null.
            if (commonParams.h5ExtraAttr() != null) {
                event.addProperty("h5ExtraAttr", commonParams.h5ExtraAttr());
            }
        }
        return event;
    }

    private void add(JsonObject event, boolean realtime) {
        synchronized (this) {
            mPending.add(event);
        }
        // Before startWithConfig mHandler is null, so even realtime events wait in the queue for
        // the first periodic upload.
        if (realtime && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    upload();
                }
            });
        }
    }

    private String logRoot(int index) {
        String root = System.getProperty(ROOT_PROPERTY);
        if (root != null && !root.isEmpty()) {
            return root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
        }
        List<String> hosts = mConfig.hosts();
        // Returning null ends the host loop in upload; no hosts and no property means nothing is
        // sent.
        if (hosts == null || index >= hosts.size()) {
            return null;
        }
        return "https://" + hosts.get(index);
    }

    /**
     * Runs on the upload thread. Sends every queued event in one batch; on failure the batch goes
     * back to the head of the queue.
     */
    void upload() {
        // Without a config or consent the queue is left as it is and keeps growing.
        if (mConfig == null || !mConfig.isAgreePrivacy()) {
            return;
        }
        List<JsonObject> batch;
        // The queue is copied and cleared under the lock, so events added during the network call
        // land after the batch.
        synchronized (this) {
            if (mPending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(mPending);
            mPending.clear();
        }
        JsonObject body = new JsonObject();
        // The device ids and consent are read from suppliers at each upload, so the latest values
        // are sent.
        body.addProperty("deviceId", mConfig.deviceId());
        body.addProperty("safetyId", mConfig.safetyId());
        body.addProperty("platform", mConfig.platform());
        body.addProperty("packageName", mContext.getPackageName());
        KanasAgent agent = mConfig.agent();
        if (agent != null) {
            Map<String, String> abTest = agent.abTestConfig();
            if (abTest != null) {
                body.add("abTestConfig", CommonUtils.GSON.toJsonTree(abTest));
            }
            Location location = agent.location();
            if (location != null) {
                body.add("location", CommonUtils.GSON.toJsonTree(location));
            }
        }
        JsonArray logs = new JsonArray();
        for (JsonObject event : batch) {
            logs.add(event);
        }
        body.add("logs", logs);
        // Tries the roots in order, and the first 2xx response ends the upload. A non-2xx
        // response, an I/O error or a malformed URL moves on to the next host.
        for (int i = 0; ; i++) {
            String root = logRoot(i);
            if (root == null) {
                break;
            }
            Request request = new Request.Builder().url(root + COLLECT_PATH)
                    .post(RequestBody.create(JSON, body.toString())).build();
            // try-with-resources closes the response on every path, including the early return on
            // success.
            try (Response response = mClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    return;
                }
            } catch (IOException e) {
                Log.d(TAG, "upload to " + root + " failed: " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "bad log host " + root);
            }
            // With the property set, logRoot would return the same root for every index, so only
            // one attempt is made.
            if (System.getProperty(ROOT_PROPERTY) != null) {
                break;
            }
        }
        // Reached only when no root accepted the batch. Putting it back at the head keeps the
        // order: a failed batch [a,b] with c added meanwhile gives [a,b,c].
        synchronized (this) {
            mPending.addAll(0, batch);
        }
    }
}
