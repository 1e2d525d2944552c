/*
 * Adapts the IMonitor reporting calls to the static c_2 reporting API, holding back most reports
 * until a one-time initialization has run. init() passes through several gates in order: non-empty
 * channel app id and name, the user's privacy agreement (awaited through an RxBus event), then
 * either an available OAID or, on API 23–28, the READ_PHONE_STATE permission, which it requests
 * from the current activity. Once the gates pass, realInit sets isInit, configures the reporting
 * library, hooks foreground changes and runs the reports queued in pendingTask. Report methods
 * call init() first, then report at once or queue a Runnable for realInit to run later.
 */
package com.kwai.sdk.monitor;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.monitor.log.b_2;
import com.kwai.monitor.log.c_2;
import com.kwai.monitor.log.d_2;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.AppForegroundChangeListener;
import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.KwaiActivityLifecycleListener;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.event.PrivacyAgreeEvent;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.PermissionUtil;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.monitor.IMonitor;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class KwaiMonitor implements IMonitor {
    /**
     * Becomes true only inside realInit, through compareAndSet, and never goes back to false;
     * callers read it to choose between reporting now and queueing.
     */
    private final AtomicBoolean isInit = new AtomicBoolean(false);
    /**
     * Reports made before initialization, guarded by synchronizing on the list itself and run in
     * insertion order by realInit.
     */
    private final List<Runnable> pendingTask = new ArrayList<>();
    /**
     * Extra parameters sent with every EventTracker event; once onRegisterTurbo puts channel=1
     * here, all later events carry it.
     */
    private final Map<String, String> staticsMap = new HashMap<>();
    /**
     * Counts permission requests made by init; the check allows a request while the count is 0 to
     * 3, so at most four requests are made.
     */
    private final AtomicInteger initCount = new AtomicInteger(0);

    private static final String KEY_TYPE = "Type";
    private static final String KEY_TOAST = "toast";
    private static final String TAG = "KwaiMonitor";

    /**
     * Channel values are read once in the constructor and are final, so if the id or name is
     * empty, init returns early on every call and realInit is never reached.
     */
    private final String monitorAppId;
    private final String monitorAppName;

    private final String publishAppMarket;

    /**
     * The channel fields are assigned before init() is called because init checks them and logs
     * them.
     */
    public KwaiMonitor() {
        monitorAppId = KwaiUtils.getChannelAppId();
        monitorAppName = KwaiUtils.getChannelAppName();
        publishAppMarket = KwaiUtils.getChannelName();
        Logger2.info(TAG, " KwaiMonitor  monitorAppId : " + monitorAppId + " , monitorAppName : " + monitorAppName);
        init();
    }

    /**
     * 安装日期 YYYY-MM-DD
     */
    private String mInstallDateStr;

    /**
     * 判断是否为激活后第一天
     */
    private boolean isInstallFirstDay() {
        // The install date is computed once and cached; if the package lookup fails, the field
        // stays empty and the lookup is retried on the next call.
        if (TextUtils.isEmpty(mInstallDateStr)) {
            try {
                // Formatting to day precision compares calendar days in the device time zone, not
                // 24-hour spans: an install at 23:50 gives a different string from a check at
                // 00:10 the next day, so that check returns false.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
                PackageInfo packageInfo = GlobalData2.getContext().getPackageManager()
                        .getPackageInfo(GlobalData2.getContext().getPackageName(), 0);
                long firstInstallTime = packageInfo.firstInstallTime;
                Date date = new Date();
                date.setTime(firstInstallTime);
                mInstallDateStr = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When the install date could not be obtained, the day is treated as not the first day.
        if (TextUtils.isEmpty(mInstallDateStr)) {
            return false;
        }

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        final String nowDate = sdf.format(new Date());
        Logger2.debug(TAG, "installDate:" + mInstallDateStr + " nowDate:" + nowDate);
        return mInstallDateStr.equals(nowDate);
    }

    private void onAddShoppingCart(double price) {
        c_2.a(price);
    }

    private void onAffairFinish() {
        c_2.a();
    }

    private void onCreditGrant() {
        c_2.c();
    }

    private void onFormSubmit() {
        c_2.d();
    }

    private void onGameConsumption(double price) {
        c_2.b(price);
    }

    private void onGameCreateRole(String param) {
        c_2.a(param);
    }

    private void onGameUpgradeRole(int price) {
        c_2.a(price);
    }

    private void onGameWatchRewardVideo() {
        c_2.e();
    }

    private void onGoodsView(double price) {
        c_2.c(price);
    }

    private void onNextDayStay() {
        c_2.f();
    }

    private void onOrderPayed(double price) {
        c_2.d(price);
    }

    private void onOrderSubmit(double price) {
        c_2.e(price);
    }

    private void onPagePause() {
        c_2.g();
    }

    private void onPageResume() {
        c_2.h();
    }

    private void onPay(double price) {
        c_2.f(price);
    }

    private void onRegisterTurbo() {
        Logger2.info(TAG, "onLoginSuccess");

        // Registration is reported at most once per game id: a SharedPreferences flag keyed with
        // the game id as suffix is checked here and saved only after the report is sent.
        final String accountId = AccountManager.getInstance().getGameId();
        boolean isReport = SpUtils.getBooleanWithSuffix(GlobalData2.getContext(),
                "ks_open_sdk_store", "key_monitor_gameid_", accountId, false);
        Logger2.info(TAG, accountId + " isReport : " + isReport);
        if (isReport) {
            return;
        }
        // Added before init() so that the SDK_int and activation events tracked by realInit carry
        // the channel parameter if initialization completes during this call.
        staticsMap.put("channel", "1");

        init();

        // If any init gate is still pending, the registration report and the saving of the flag
        // are deferred to realInit through the queue.
        if (!isInit.get()) {
            synchronized (pendingTask) {
                pendingTask.add(new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.saveBooleanWithSuffix(GlobalData2.getContext(),
                                "ks_open_sdk_store", "key_monitor_gameid_", accountId, true);
                        Logger2.debug(TAG, "onRegister");
                        c_2.i();
                    }
                });
            }
            return;
        }

        EventTracker.trackEvent("register", staticsMap);

        c_2.i();

        SpUtils.saveBooleanWithSuffix(GlobalData2.getContext(),
                "ks_open_sdk_store", "key_monitor_gameid_", accountId, true);

        Logger2.debug(TAG, "onRegister");
    }

    private void onWeekStay() {
        c_2.k();
    }

    @Override
    public void onAppActive() {
        // Forwards only after initialization; realInit calls this after setting isInit, so the
        // first activation always goes through.
        if (isInit.get()) {
            c_2.b();
        }
    }

    @Override
    public void onMonitorEvent(String eventName, JSONObject param) {
        // A missing name or param object is logged and ignored.
        if (TextUtils.isEmpty(eventName) || param == null) {
            Logger2.info(TAG, "onMonitorEvent: param error...");
            return;
        }
        // Only "ad_event" is handled; any other event name falls through with no effect.
        switch (eventName) {
            case "ad_event": {
                String channel = param.optString("channel");
                Logger2.info(TAG, "reportWatchAppAd: adChannel: " + channel);
                // The ad report is sent only when the ad channel is "kwai" and the app was
                // installed on the current calendar day.
                if (TextUtils.equals(channel, "kwai")) {
                    if (isInstallFirstDay()) {
                        c_2.j();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onPaySuccess(KwaiPayInfo kwaiPayInfo) {
        Logger2.info(TAG, "onPageSuccess");
        if (kwaiPayInfo == null) {
            return;
        }

        if(!isInit.get()) {
            init();
        }

        // The integer price is taken as fen and wins when non-zero, for example 1999 becomes
        // 19.99; with 0 the double dPrice is used as given.
        double price = kwaiPayInfo.dPrice;
        int fen = kwaiPayInfo.price;
        if (fen != 0) {
            price = fen/100d;
        }
        c_2.f(price);
    }

    @Override
    public void reportCreateRole(String roleName) {

    }

    @Override
    public void reportUpdateLevel(int level) {

    }

    /**
     * The price is taken in fen and converted inside the Runnable, so 600 is reported as 6.0
     * whether the report runs now or after initialization.
     */
    @Override
    public void reportGamePurchase(final int price) {
        Logger2.info(TAG, "reportGamePurchase price ：" + price);

        Runnable realReport = new Runnable() {
            @Override
            public void run() {
                double realPrice = 0;
                if (price != 0) {
                    realPrice = price/100d;
                }
                EventTracker.trackEvent("purchase", staticsMap);
                Logger2.info(TAG, "reportGamePurchase : " + realPrice);
                onPay(realPrice);
            }
        };

        if (!isInit.get()) {
            init();
        }

        // With an empty app id or name, initialization can never complete, so the report runs at
        // once instead of waiting in a queue that realInit would never drain.
        if (isInit.get() || TextUtils.isEmpty(monitorAppId) || TextUtils.isEmpty(monitorAppName)) {
            realReport.run();
            return;
        }

        synchronized (pendingTask) {
            pendingTask.add(realReport);
        }
    }

    @Override
    public void reportRewardVideoShow() {
        Logger2.info(TAG, "reportRewardVideoShow");
        // The reward video report is sent right after the init attempt, whether or not
        // initialization completed.
        if (!isInit.get()) {
            init();
        }
        c_2.e();
    }

    @Override
    public void reportRetention(int day) {

    }

    @Override
    public void onRegister() {
        onRegisterTurbo();
    }


    /**
     * Static, so a single privacy-agreement subscription exists at a time; the consumer retries
     * init(), then disposes and clears it so that a later init() can subscribe again if needed.
     */
    private static Disposable sDisposablePrivacyAgree = null;
    @Override
    public void init() {
        if (isInit.get()) {
            return;
        }
        Logger2.info(TAG, " init  monitorAppId : " + monitorAppId + " , monitorAppName : " + monitorAppName);
        if (TextUtils.isEmpty(monitorAppId) || TextUtils.isEmpty(monitorAppName)) {
            return;
        }
        Logger2.info(TAG, " PermissionRemindManager.getInstance().isAgreePrivacy() " + InnerSdk.isAgreePrivacy());
        // Without the privacy agreement, init only waits for the PrivacyAgreeEvent; the null check
        // stops repeated calls from stacking subscriptions.
        if (!InnerSdk.isAgreePrivacy()) {
            if(sDisposablePrivacyAgree == null) {
                sDisposablePrivacyAgree = RxBus.instance.toObservable(PrivacyAgreeEvent.class, 1)
                        .subscribe(new Consumer<PrivacyAgreeEvent>() {
                            @Override
                            public void accept(PrivacyAgreeEvent privacyAgreeEvent) throws Exception {
                                init();
                                if (sDisposablePrivacyAgree != null && !sDisposablePrivacyAgree.isDisposed()) {
                                    sDisposablePrivacyAgree.dispose();
                                }
                                sDisposablePrivacyAgree = null;
                            }
                        });
            }
            return;
        }

        // An OAID already in hand skips the phone-state permission path.
        if (!TextUtils.isEmpty(DeviceUtil2.getOaid())) {
            realInit();
            return;
        }
        // The permission check runs only from API 23 (M) up to API 28, below Q; on other levels
        // init falls through to realInit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            if(GlobalData2.getApplication().getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED && initCount.get() <= 3) {
                Logger2.info(TAG, " has permission : " + GlobalData2.getApplication().getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
                Logger2.info(TAG, " initCount : " + initCount.get());
                // With no current activity to request from, init is retried on the next activity
                // resume, and the listener removes itself through a task posted to the main
                // thread.
                if (ActivityLifecycleManager.getInstance().getCurrentActivity() == null) {
                    ActivityLifecycleManager.getInstance().addLifecycleListener(new KwaiActivityLifecycleListener.ActivityLifecycleAdapter() {
                        @Override
                        public void onResume(Activity activity) {
                            KwaiMonitor.this.init();

                            final KwaiActivityLifecycleListener.ActivityLifecycleAdapter listener = this;
                            KwaiUtils.postToMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityLifecycleManager.getInstance().removeLifecycleListener(listener);
                                }
                            }, 0);
                        }
                    });
                    return;
                }
                initCount.incrementAndGet();
                Logger2.info(TAG, " initCount : " + initCount.get());

                // The listener calls realInit when READ_PHONE_STATE appears among the result
                // permissions, whatever grantResults holds, so initialization also proceeds after
                // a denial.
                GameListenerManager.getInstance().addPermissionResultListener(new GameListenerManager.PermissionsResultListener() {
                    @Override
                    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, String[] grantResults) {
                        Logger2.info(TAG, " grantPermissions : " + permissions);
                        for (String permissions1 : permissions) {
                            if (Manifest.permission.READ_PHONE_STATE.equals(permissions1)) {
                                realInit();
                                final GameListenerManager.PermissionsResultListener listener = this;
                                KwaiUtils.postToMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameListenerManager.getInstance().removePermissionResultListener(listener);
                                    }
                                }, 0);
                            }
                        }
                    }
                });

                // The request with code 10003 is posted one second later on the main thread, after
                // the result listener above is registered.
                KwaiUtils.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PermissionUtil.requestPermission(10003, new String[]{Manifest.permission.READ_PHONE_STATE}, null);
                    }
                }, 1000);
                return;
            }
        }

        realInit();
    }

    private void realInit() {
        // The compareAndSet lets the body run once even when the privacy, lifecycle, permission
        // and direct paths all reach this method.
        if (!isInit.compareAndSet(false, true)) {
            return;
        }
        EventTracker.trackEvent("SDK_int", staticsMap);
        Logger2.info(TAG, "realInit");
        // Configures c_2 with the context, the channel app id, app name and market, the logger's
        // debug flag, and an object whose f() supplies the OAID.
        c_2.a(d_2.a_2
                .a(GlobalData2.getContext())
                .b(monitorAppId)
                .c(monitorAppName)
                .a(publishAppMarket)
                .a(Logger2.debugEnabled)
                .a(new b_2() {
                    // Reads the OAID anew on each call and returns null rather than an empty
                    // string when none is available.
                    @Override
                    public String f() {
                        final String oaid = DeviceUtil2.getOaid();
                        if (TextUtils.isEmpty(oaid)) {
                            Logger2.info(TAG, "monitor get oaid null");
                            return null;
                        }

                        Logger2.info(TAG, "monitor get oaid : " + oaid);
                        return oaid;
                    }
                })
                .a());

        // Foreground and background switches become onPageResume and onPagePause reports for the
        // rest of the process.
        ActivityLifecycleManager.getInstance().addForegroundListener(new AppForegroundChangeListener() {
            @Override
            public void onForegroundChanged(boolean foreground, long time) {
                if (foreground) {
                    onPageResume();
                } else {
                    onPagePause();
                }
            }
        });

        onAppActive();
        // 激活
        EventTracker.trackEvent("activation", staticsMap);
        // Queued reports run in the order they were queued, while the lock on pendingTask is held,
        // so queueing and draining do not interleave.
        synchronized (pendingTask) {
            for (Runnable run : pendingTask) {
                run.run();
            }
        }
        Logger2.info(TAG, "onAppActive: ");
    }
}
