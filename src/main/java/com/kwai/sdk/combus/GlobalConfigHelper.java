/*
 * Keeps the server-sent global switch configuration in memory per app id, backed by one
 * SharedPreferences entry. The static initializer parses the last saved JSON on first use of the
 * class. syncConfig then fetches fresh config over the network, stores it in the map and in
 * preferences, and posts ConfigRefreshEvent on the bus. When there is no network, it subscribes to
 * NetworkChangedEvent and retries as soon as an event reports a network. Getters read the entry
 * for the current app id and fall back to GlobalOptionBean defaults when nothing is cached.
 */
package com.kwai.sdk.combus;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.bean.GlobalOptionBean;
import com.kwai.sdk.combus.bean.PermissionBean;
import com.kwai.sdk.combus.event.ConfigRefreshEvent;
import com.kwai.sdk.combus.event.NetworkChangedEvent;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.NetworkUtils2;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.web.UrlOverrideListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局开关配置帮助类
 */
public class GlobalConfigHelper {

    private static UrlOverrideListener bridge;

    /*按appId缓存的配置*/
    private static final Map<String, GlobalOptionBean> configMap = new ConcurrentHashMap<>();

    static {
        // Runs once, on first use of the class, and stores the parsed entry under
        // GlobalData2.getAppId(); GlobalData2.init must have run first or the entry lands under
        // the wrong key.
        loadCachedConfig();
    }

    public static Disposable syncSubscription = null;

    public static void syncConfig(final String key) {
        // An empty key returns at once, with no request and no refresh event.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        //无网络时注册广播，等待网络通了再同步
        if (!NetworkUtils2.isNetworkAvailable()) {
            // Going offline registers the network receiver; the subscription below unregisters it
            // after the retry starts.
            Logger2.debug("GlobalConfigHelper", "Sync config fail, because no network.");
            NetworkStateReceiver.register(GlobalData2.getContext());
            RxBus rxBus = RxBus.INSTANCE;
            // The field is overwritten on each offline call, so an earlier subscription is disposed
            // first and cannot trigger its own resync later.
            if (syncSubscription != null) {
                syncSubscription.dispose();
            }
            // The subscription object is kept in the static field so the consumer can dispose
            // itself on its first event that has a network.
            syncSubscription = rxBus.toObservable(NetworkChangedEvent.class, 3)
                    .subscribe(new Consumer<NetworkChangedEvent>() {
                        @Override
                        public void accept(NetworkChangedEvent event) throws Exception {
                            // Events reporting no network are ignored, so the subscription stays
                            // alive until a connected event arrives.
                            if (event.haveNet) {
                                syncSubscription.dispose();
                                syncSubscription = null;
                                // The retry uses the current app id, not the key passed to the
                                // original call.
                                syncConfig(GlobalData2.getAppId());
                                NetworkStateReceiver.unregister(GlobalData2.getContext());
                            }
                        }
                    });
            // A refresh event is posted even offline, so subscribers can carry on with cached or
            // default values.
            rxBus.post(new ConfigRefreshEvent());

            return;
        }
        // Online path: the result is cached only when isSuccess is true, and every outcome except
        // a non-success response posts ConfigRefreshEvent.
        KwaiHttp.ins().getService(ApiService.class)
                .getGlobalConfig()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GlobalOptionBean>() {
                    @Override
                    public void accept(GlobalOptionBean result) throws Exception {
                        Logger2.debug("GlobalConfigHelper", "result=" + result.toString());
                        // A non-success response keeps the old cache and posts no refresh event,
                        // while a request error still posts one.
                        if (result.isSuccess()) {
                            // Stored under the requested key, but getters read
                            // GlobalData2.getAppId(), so they see it only when the caller passed
                            // the app id.
                            configMap.put(key, result);
                            // A single preference slot holds the saved config, so saving for one
                            // key replaces whatever was last saved for any other key.
                            saveConfig(GlobalData2.getContext(), new Gson().toJson(result));
                            //激活数采统计
                            EventTracker.trackActive();
                            RxBus.INSTANCE.post(new ConfigRefreshEvent());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.debug("GlobalConfigHelper", "Sync config fail, exception=" + throwable);
                        RxBus.INSTANCE.post(new ConfigRefreshEvent());
                    }
                });
    }

    /**
     * Returns null when nothing has been loaded or synced for the current app id, which
     * hasCachedConfig relies on.
     */
    private static GlobalOptionBean getCachedConfig() {
        return configMap.get(GlobalData2.getAppId());
    }

    private static GlobalOptionBean getConfigOrDefault() {
        GlobalOptionBean config = configMap.get(GlobalData2.getAppId());
        if (config == null) {
            config = GlobalOptionBean.getDefaultPro();
        }
        return config;
    }

    /**
     * 申请的权限列表
     */
    public static List<PermissionBean> getPermissions() {
        return getConfigOrDefault().getPermissions();
    }

    /**
     * 优惠券开关
     */
    public static boolean isCouponSwitch() {
        return getConfigOrDefault().isCouponSwitch();
    }

    /**
     * 广告展示收益比例
     */
    public static double getAdShowPayRate() {
        return getConfigOrDefault().getAdShowPayRate();
    }

    /**
     * 是否有缓存配置
     */
    public static boolean hasCachedConfig() {
        return getCachedConfig() != null;
    }

    /**
     * 标识采集开关
     */
    public static boolean isIdentifierCollection() {
        return getConfigOrDefault().isIdentifierCollection();
    }

    public static void saveConfig(Context context, String config) {
        // Every save replaces the one stored JSON string, and loadConfig reads it back from the
        // same file name and key.
        SpUtils.saveString(context, "all_config_channel", "KEY_GLOBAL_CONFIG_ks", config);
    }

    private static String loadConfig(Context context) {
        return SpUtils.getString2(context, "all_config_channel", "KEY_GLOBAL_CONFIG_ks", "");
    }

    private static void parseConfig(final String config) {
        // Callers already hold this class lock inside loadCachedConfig; Java monitors are
        // reentrant, so the nested lock does not block.
        synchronized (GlobalConfigHelper.class) {
            try {
                GlobalOptionBean globalOptionBean = new Gson().fromJson(config, GlobalOptionBean.class);
                if (globalOptionBean != null) {
                    configMap.put(GlobalData2.getAppId(), globalOptionBean);
                }
            } catch (Exception e) {
                // Malformed JSON is only printed; the cache stays empty and the getters return
                // defaults.
                e.printStackTrace();
            }
        }
    }

    private static void loadCachedConfig() {
        synchronized (GlobalConfigHelper.class) {
            if (GlobalData2.getContext() == null) {
                return;
            }
            String config = loadConfig(GlobalData2.getContext());
            // An empty string means no config was ever saved, so there is nothing to parse.
            if (config.isEmpty()) {
                return;
            }
            //解析保存在SharedPreferences中的配置
            parseConfig(config);
        }
    }

    /**
     * 支持的版本列表
     */
    public static Set<String> getSupportedVersions() {
        // A new set is built on every call, so a caller can change it without affecting any other
        // caller.
        final Set<String> versions = new HashSet<>();
        versions.add("4.4.3");
        versions.add("4.4.4");
        return versions;
    }

    public static UrlOverrideListener getBridge() {
        return bridge;
    }

    public static void setBridge(final UrlOverrideListener urlOverrideListener) {
        bridge = urlOverrideListener;
    }

}
