/*
 * Obtains a device ID and hands it to a caller's callback through one lazily created shared
 * instance. fetchDfp installs the callback, then calls prepareDfp, which tries the in-memory ID,
 * then a cached ID from DidPrefs, and then starts a request through handleRealDfp. deliverDfp
 * passes an ID to the current callback at most once. Unless an ID is found without the block flag,
 * fetchDfp registers an activity lifecycle RetryTask, plus a RetryReceiver when there is no
 * network; retries are scheduled via DateUtils2, handleRetry re-enters the request path, and
 * releaseResources removes these hooks. The static status, dfpReady and callCount are shared
 * state, and running keeps handleRealDfp from overlapping with itself.
 */
package com.kuaishou.dfp.detect;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.dfp.ResponseDfpCallback;
import com.kuaishou.dfp.receiver.RetryReceiver;
import com.kuaishou.dfp.utils.CommonUtils2;
import com.kuaishou.dfp.utils.DateUtils2;
import com.kuaishou.dfp.utils.Logger2;
import com.kuaishou.dfp.utils.RequestOptions;
import com.kuaishou.dfp.utils.RetryStore;
import com.kuaishou.dfp.utils.RetryTask;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A controller to manage the dfp.
 *
 */
public class DfpController {

    /**
     * callbackInvoked is reset only when fetchDfp installs a different callback, so each callback
     * on this shared instance gets onSuccess at most once.
     */
    public Context context;
    public static int callCount = 0;
    public String dfpId = "";
    public ResponseDfpCallback callback;
    public static volatile DfpController instance;
    public AtomicBoolean callbackInvoked = new AtomicBoolean(false);
    public AtomicBoolean running = new AtomicBoolean(false);
    public static boolean dfpReady = false;
    public RetryTask lifecycleListener;
    public RetryReceiver networkReceiver;
    public static String status = "";
    public String errorMessage = "";
    public int errorCode = 0;
    public boolean blocked = false;

    /**
     * Double-checked locking on the volatile instance; only the context from the first call is
     * kept, and later contexts are ignored.
     */
    public static DfpController getInstance(Context context) {
        if (instance == null) {
            synchronized (DfpController.class) {
                if (instance == null) {
                    instance = new DfpController(context);
                }
            }
        }
        return instance;
    }

    /**
     * blocked is computed once here and stays false if isBlocked throws.
     */
    public DfpController(Context context) {
        try {
            this.context = context;
            blocked = CommonUtils2.isBlocked(context);
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    /**
     * Sources in order: the in-memory dfpId; then an empty result for a clone app when clone2 is
     * set; then the DidPrefs ID, but only if it starts with "DFP". Anything else yields an empty
     * string.
     */
    public String getCachedDfp(String liteid, boolean clone2) {
        if (!TextUtils.isEmpty(dfpId)) {
            return dfpId;
        }

        if (clone2 && CommonUtils2.isCloneApp(context)) {
            return "";
        }
        String did = DidPrefs.getInstance(context).getDid(liteid, "LnNrdmVj");
        if (!TextUtils.isEmpty(did) && did.startsWith("DFP")) {
            return did;
        }

        return "";
    }

    /**
     * The result, which fetchDfp stores in dfpReady, is blocked on most paths. The cached non-risk
     * path returns early, without any request: true only when blocked and checkDid rejects the
     * cached ID, otherwise false.
     */
    public boolean prepareDfp(String liteid, boolean cache2, RetryStore retry, RequestOptions trace) {
        try {
            // Reset on every call so an earlier run's status code does not affect DeviceInfoTask's
            // OAID wait.
            status = "";
            if (trace != null) {
                trace.startTime = System.currentTimeMillis();
            }

            String did = "";

            // A clone app skips the cache read entirely and forces cache mode, with status
            // "clone".
            if (CommonUtils2.isCloneApp(context)) {
                Logger2.info("Dfp find clone ");
                new IdStorage(context).setCloneFlag(true);
                status = "clone";
                if (trace != null) {
                    trace.isClone = true;
                }
                cache2 = true;
            } else {
                if (!cache2) {
                    // readCache pairs a (risk flag, status) pair with a value map whose "cache_e"
                    // entry holds the cached ID.
                    Pair<Pair<Boolean, String>, ConcurrentHashMap<String, String>> ads = DidPrefs.getInstance(context).readCache();
                    if (ads != null && ads.second != null) {
                        did = ads.second.get("cache_e");
                        if (!TextUtils.isEmpty(did)) {
                            dfpId = did;
                            deliverDfp(did);
                            // A non-risk flag ends preparation here. A risk flag carries its
                            // status string into the request, and a missing flag sets status "6"
                            // and also goes on to request.
                            if (ads.first != null) {
                                boolean risk = ads.first.first;
                                if (!risk) {
                                    Logger2.debug("dp in");
                                    boolean ready = DidPrefs.getInstance(context).checkDid(did, "LnNrdmVj");
                                    if (blocked && !ready) {
                                        return true;
                                    }
                                    return false;
                                } else {
                                    status = ads.first.second;
                                }
                            } else {
                                status = "6";
                            }
                        }
                    }
                } else {
                    // Cache mode requested by the caller is recorded as status "9".
                    status = "9";
                }
                // Falls back to the stored DidPrefs ID only when the cache gave none; clone apps
                // never reach this.
                if (TextUtils.isEmpty(dfpId)) {
                    dfpId = DidPrefs.getInstance(context).getDid(liteid, "LnNrdmVj");
                }
            }
            // deliverDfp may already have run for this ID, but callbackInvoked keeps the callback
            // to one call. When a trace is present in cache mode, the clone flag is cleared and
            // cache mode is switched off for the request.
            if (!TextUtils.isEmpty(dfpId)) {
                deliverDfp(dfpId);
                Logger2.debug("cb invoke");
                if (cache2 && trace != null) {
                    trace.isClone = false;
                    new IdStorage(context).setCloneFlag(false);
                    cache2 = false;
                }
            }

            // When RetryStore refuses, error -8 is recorded and neither the request nor the retry
            // schedule runs.
            boolean canProduct = retry.canRequest();

            if (!canProduct) {
                setError(-8, "ko_le");
                return blocked;
            }

            if (trace != null) {
                long endProduct = System.currentTimeMillis() - trace.startTime;
                trace.prepareCost = endProduct;
            }

            // from = 1 skips both the daily retry limit and the cached-ID shortcut in
            // handleRealDfp. callCount is passed before it is incremented, so successive calls get
            // 0, 1, 2 and so on.
            handleRealDfp(cache2, trace, 1, false);
            DateUtils2.scheduleDfpRetry(context, callCount, false);
            callCount += 1;


        } catch (Throwable e) {
            setError(-2, CommonUtils2.getErrorMessage(e));
            Logger2.logError(e);
        }

        return blocked;
    }

    /**
     * Returns whether the current callback has already been given an ID; a null or empty did
     * changes nothing and only reports that state, which handleRetry relies on.
     */
    public synchronized boolean deliverDfp(String did) {
        try {
            if (!TextUtils.isEmpty(did)) {
                dfpId = did;
                if (callback != null) {

                    // compareAndSet lets exactly one caller win per installed callback, even with
                    // concurrent deliveries.
                    if (!callbackInvoked.compareAndSet(false, true)) {
                        Logger2.debug("back give up");
                    } else {
                        Logger2.debug("ca by me");
                        try {
                            callback.onSuccess(did);
                        } catch (Throwable e) {
                            // failures inside the caller's callback are ignored
                        }

                    }
                }
            }
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        return callbackInvoked.get();
    }

    /**
     * Each hook is nulled after removal, so a repeated call does not try to unregister it again.
     */
    public synchronized void releaseResources() {
        try {
            Logger2.debug("egid releaseRetryWays");
            if (context != null && networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }


            if (lifecycleListener != null) {
                lifecycleListener.unregister();
                lifecycleListener = null;
            }

            DateUtils2.scheduleDfpRetry(context, 0, true);

        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    /**
     * Code 0 means no error; fetchDfp resets to (0, "") before it returns on every path.
     */
    public void setError(int code, String msg) {
        this.errorCode = code;
        this.errorMessage = msg;
    }


    public void fetchDfp(boolean cache2, RetryStore retry, RequestOptions trace, ResponseDfpCallback callback) {
        try {

            // The callback is replaced on every call. A different callback clears callbackInvoked
            // so it can still get onSuccess.
            synchronized (this) {
                if (this.callback != callback) {
                    callbackInvoked.set(false);
                }
                this.callback = callback;
            }

            String liteid = DfpLiteManager.getInstance().getLiteId();

            // Stored in the static dfpReady, which handleRetry later reads.
            dfpReady = prepareDfp(liteid, cache2, retry, trace);

            // Having an ID with dfpReady false returns here without registering listeners. With no
            // ID, the recorded error is reported: -33 returns early, while other codes, and code 0
            // reported as -3 "unknow", go on to register retry hooks.
            if (!TextUtils.isEmpty(this.dfpId)) {
                if (!dfpReady) {
                    setError(0, "");
                    return;
                }
            } else {
                if (errorCode != 0) {
                    notifyFailed(callback, errorCode, errorMessage);
                    if (errorCode == -33) {
                        Logger2.debug("FAIL_RELS");
                        setError(0, "");
                        return;
                    }
                } else {
                    notifyFailed(callback, -3, "unknow");
                }
            }

            Application application = null;

            // obtain the current Application through ActivityThread
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
                Object currentActivityThread = method.invoke(null);
                Method method2 = activityThreadClass.getDeclaredMethod("currentApplication");
                Object app = method2.invoke(currentActivityThread);
                if (app != null) {
                    Logger2.info("dfp register listener");
                    application = (Application) app;
                    // Mode 1 is used here, whereas DfpSupplierImpl registers its RetryTask with
                    // mode 2. If reflection fails, the error is only logged and no lifecycle
                    // listener is added.
                    lifecycleListener = new RetryTask(application, 1);
                    application.registerActivityLifecycleCallbacks(lifecycleListener);
                }
            } catch (Throwable e) {
                Logger2.logError(e);
            }

            // Only with no ID and no network is error -5 recorded and a receiver registered in
            // non-env mode; the null check prevents a second registration.
            if (TextUtils.isEmpty(this.dfpId)) {
                Logger2.debug("check net!");
                if (!CommonUtils2.isNetworkAvailable(context)) {
                    setError(-5, "No net");

                    if (networkReceiver == null) {
                        Logger2.debug("register Dfp net!");

                        networkReceiver = new RetryReceiver();
                        networkReceiver.setEnvMode(false);
                        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                        context.registerReceiver(networkReceiver, intentFilter);
                    }
                }
            }
            setError(0, "");

        } catch (Throwable e) {
            // finally makes sure the error state is cleared even if reporting the failure throws.
            try {
                notifyFailed(callback, -2, CommonUtils2.getErrorMessage(e));
            } finally {
                setError(0, "");
            }

        }
    }

    /**
     * Exceptions from the caller's onFailed are logged and swallowed.
     */
    private void notifyFailed(ResponseDfpCallback callback, int errorCode, String errorMsg) {
        if (callback != null) {
            try {
                callback.onFailed(errorCode, errorMsg);
            } catch (Throwable e) {
                Logger2.logError(e);
            }
        }
    }


    public void handleRetry(int from) {
        try {

            // Passing null changes nothing and only asks whether the current callback already
            // received an ID.
            boolean deliverResult = deliverDfp(null);
            // 如果返回false,执行重试
            if (!deliverResult) {
                handleRealDfp(true, null, from, false);
            } else {
                Logger2.debug("egid handleRetry " + from);
                if (!TextUtils.isEmpty(dfpId)) {
                    // Hooks are released and dfpReady is cleared only when preparation flagged a
                    // block and checkDid now accepts the stored ID.
                    if (dfpReady) {
                        boolean ready = DidPrefs.getInstance(context).checkDid(dfpId, "LnNrdmVj");
                        if (ready) {
                            releaseResources();
                            dfpReady = false;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }

    /**
     * running turns a concurrent call into a no-op rather than a queued request, and finally
     * always clears it again, including on the early return.
     */
    public void handleRealDfp(boolean cache, RequestOptions trace, int from, boolean isHashAidTag) {
        if (running.compareAndSet(false, true)) {
            try {
                RetryStore retry = null;
                int times = 0;
                int max = 0;
                boolean canRun = false;
                // Sources 1 and 3 skip the daily limit. Otherwise, on the same day as the last
                // retry, reaching max stops the attempt and releases the hooks, while a new day
                // resets the count. Example: max 3 with times 3 on the same day sends nothing; the
                // next day times becomes 0, the request runs and 1 is stored.
                if (from != 1 && from != 3) {
                    retry = new RetryStore(context);
                    times = retry.getRetryTimes();
                    String lastDay = retry.getLastRetryDay();
                    max = retry.getMaxRetryTimes();
                    String today = DateUtils2.getToday();
                    if (today.equals(lastDay)) {
                        if (times >= max) {
                            canRun = false;
                            Logger2.debug("old day limited");
                            releaseResources();
                        } else {
                            canRun = true;
                        }
                    } else {
                        Logger2.debug("ne day retry");
                        retry.setLastRetryDay(today);
                        retry.setRetryTimes(0);
                        times = 0;
                        canRun = true;
                    }
                } else {
                    canRun = true;
                }
                if (canRun || from == 1 || from == 3) {
                    // For every source except 1, a cached ID (using the lite ID from
                    // DfpLiteManager, falling back to RetryStore's) is delivered instead of
                    // sending a request.
                    if (from != 1) {
                        String tempLiteId = DfpLiteManager.getInstance().getLiteId();
                        if (TextUtils.isEmpty(tempLiteId)) {
                            tempLiteId = new RetryStore(context).getLiteId();
                        }
                        String cacedId = getCachedDfp(tempLiteId, true);
                        if (!TextUtils.isEmpty(cacedId)) {
                            dfpId = cacedId;
                            deliverDfp(cacedId);
                            return;
                        }
                    }
                    DfpRequestTask task = new DfpRequestTask(context, cache, trace, from);
                    DfpLiteManager.getInstance().requestDfp(context, task, cache, trace, from, isHashAidTag);
                    // retry is null for source 3, so only sources other than 1 and 3 increase the
                    // stored retry count.
                    if (from != 1) {
                        if (retry != null) {
                            retry.setRetryTimes(times + 1);
                        }
                    }
                }
            } finally {
                Logger2.debug("handleRealDfp over");
                running.set(false);
            }
        } else {
            Logger2.debug("get dfp give up");
        }
    }
}
