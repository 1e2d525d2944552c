/*
 * Static holder of SDK-wide state: the Application and app info set by init, the requested
 * permission features, a lazily created main-thread Handler, a cached thread pool, and a list of
 * activity class names that getTopActivity hides. Most appInfo getters return a fixed fallback
 * while init has not run. getContext needs an Application to be set, and getWelcomeMessage needs
 * app info. The feature methods synchronize on the class, so getFeatureList builds its string from
 * a consistent list.
 */
package com.kwai.sdk.combus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.PermissionRequestDelegate;
import com.kwai.sdk.UpgradeListener;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.permission.KwaiPermissionRequestActivity;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.view.floatview.FloatView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlobalData2 {
    private static KwaiAppInfo appInfo;

    private static PermissionRequestDelegate permissionDelegate;
    /**
     * Features requested by the host, starting with user_info; this list may hold names the
     * catalog does not contain.
     */
    private static final List<String> requestedFeatures = new ArrayList<>();
    /**
     * Whitelist of the feature names getFeatureList may output; any other requested name is
     * dropped there.
     */
    private static final List<String> featureCatalog = new ArrayList<>();
    static {
        requestedFeatures.add("user_info");
        featureCatalog.add("user_info");
        featureCatalog.add("following");
        featureCatalog.add("relation");
        featureCatalog.add("message");
        featureCatalog.add("live");
        featureCatalog.add("watch_live");
    }

    /**
     * Created on first use without a lock; two racing threads could each build a Handler, but both
     * post to the same main looper.
     */
    private static volatile Handler mainHandler;
    private static volatile ExecutorService executor;
    private static UpgradeListener upgradeListener;

    /**
     * Copy-on-write list lets isActivityAllowed read while names are being added or removed,
     * without locking.
     */
    private static List<String> allowedActivities = new CopyOnWriteArrayList<>();

    private static Application application;

    static {
        // The SDK's own web view and permission activities are on the list by default, so
        // getTopActivity returns null while one of them is current.
        addAllowedActivity(KwaiWebViewActivity.class.getName());
        addAllowedActivity(KwaiPermissionRequestActivity.class.getName());
    }

    public static void init(KwaiSdkInitConfig config) {
        // config.getAppInfo() must not be null, because the debug log below dereferences it
        // straight away.
        application=config.getApplication();
        appInfo = config.getAppInfo();
        upgradeListener = config.getUpgradeListener();
        Logger2.debug("KwaiGlobalData", "appid: " + appInfo.getAppId());
        //设置悬浮窗位置
        FloatView.sLocation = appInfo.getFloatViewLocation();
        //读取清单文件配置flag
        readAppFlags();
    }

    public static String getAppId() {
        // Empty string before init; GlobalConfigHelper uses this value as its cache key.
        return appInfo == null ? "" : appInfo.getAppId();
    }

    public static String getAppName() {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppName())) {
            return appInfo.getAppName();
        } else {
            // Falls back to the name KwaiUtils derives from the Application when app info is
            // missing or its name is empty.
            return KwaiUtils.getAppName(application);
        }
    }


    public static Application getApplication() {
        return application;
    }
    public static Context getContext() {
        return application.getApplicationContext();
    }
    public static Activity getTopActivity() {
        Activity activity=ActivityLifecycleManager.getInstance().getCurrentActivity();
        // Returns null when no activity is current, when the current one is finishing, or when its
        // class is on the allowed list; otherwise returns the last resumed activity.
        return isActivityAllowed(activity)?null:activity;
    }

    public static int getGameLiveId() {
        return appInfo == null ? 0 : appInfo.getGameLiveId();
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized void addFeature(String feature) {
        // Duplicates are ignored, so the requested list holds each name at most once.
        if (requestedFeatures.contains(feature)) return;
        requestedFeatures.add(feature);
    }

    public static synchronized void removeFeature(String feature) {
        requestedFeatures.remove(feature);
    }

    /**
     * Example: requested [user_info, live, foo] gives "user_info,live", because foo is not in the
     * catalog.
     */
    public static synchronized String getFeatureList() {
        List<String> selectedFeatures = new ArrayList<>();
        for (String feature : requestedFeatures) {
            if (!selectedFeatures.contains(feature) && featureCatalog.contains(feature)) {
                selectedFeatures.add(feature);
            }
        }
        // user_info is added at the end if missing, so the result is never empty, even after
        // clearFeatures.
        if (!selectedFeatures.contains("user_info")) {
            selectedFeatures.add("user_info");
        }
        return TextUtils.join(",", selectedFeatures);
    }

    public static synchronized void clearFeatures() {
        requestedFeatures.clear();
    }

    public static ExecutorService getExecutor() {
        // Built lazily; if creation throws, executor stays null and runOnBackground starts a plain
        // Thread instead.
        if (executor == null) {
            try {
                executor = Executors.newCachedThreadPool();
            } catch (Exception ignored) {
            }
        }
        return executor;
    }

    public static PermissionRequestDelegate getPermissionDelegate() {
        return permissionDelegate;
    }

    public static UpgradeListener getUpgradeListener() {
        return upgradeListener;
    }

    public static String getWelcomeMessage() {
        return appInfo.getWelcomeMessage();
    }

    public static boolean isAllowTourist() {
        return appInfo!=null&&appInfo.isAllowTourist();
    }
    public static boolean isFloatSwitch() {
        // Fallbacks without app info differ: isFloatSwitch, isInitSyncAfterPrivacyAgree and
        // useSdkPrivacyDialog return true, while isAllowTourist and isUserPopup return false.
        return appInfo==null||appInfo.isFloatSwitch();
    }

    public static boolean isInitSyncAfterPrivacyAgree() {
        return appInfo==null||appInfo.isInitSyncAfterPrivacyAgree();
    }

    public static boolean isUserPopup() {
        return appInfo!=null&&appInfo.isUserPopup();
    }

    private static void readAppFlags() {
        if(application.getApplicationInfo()!=null){
            int flags= application.getApplicationInfo().flags;
        }
    }


    public static boolean useSdkPrivacyDialog() {
        return appInfo==null||appInfo.useSdkPrivacyDialog();
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, keeping it in order with the caller's code;
        // otherwise it is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(
                    runnable
            );
        }
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void removeAllowedActivity(String className) {
        if (TextUtils.isEmpty(className)) return;
        allowedActivities.remove(className);
    }

    public static void setApplication(Application application) {
        GlobalData2.application = application;
    }

    public static void addAllowedActivity(String className) {
        // Empty names are ignored and duplicates are skipped, so removeAllowedActivity removes a
        // name fully with one call.
        if (TextUtils.isEmpty(className)) return;
        if (!allowedActivities.contains(className)) {
            allowedActivities.add(className);
        }
    }

    public static void setPermissionDelegate(PermissionRequestDelegate permissionDelegate) {
        GlobalData2.permissionDelegate = permissionDelegate;
    }

    public static void runDelayed(Runnable runnable,long delayInMills){
        // The delay is in milliseconds and the runnable always runs on the main thread.
        getMainHandler().postDelayed(runnable,delayInMills);
    }
    public static void runOnBackground(Runnable runnable){
        ExecutorService executor=getExecutor();
        if (null != executor) {
            executor.execute(runnable);
        } else {
            new Thread(runnable).start();
        }
    }
    public static boolean isActivityAllowed(Activity activity) {
        // A null or finishing activity counts as allowed, which makes getTopActivity return null
        // for it.
        if (activity == null || activity.isFinishing()) return true;
        String className = activity.getClass().getName();
        return allowedActivities.contains(className);
    }

}
