/*
 * Drives the popups shown after login and routes deep links. onLoginSuccess fetches popup items
 * and hands an iterator to showPopList, which builds one TouchEvent per item through
 * TouchEventFactory and advances only when that event's close listener fires. Incoming intents and
 * URL strings are parsed into DeepLinkInfo, and those whose host matches a registered
 * DeepLinkHandler go to that handler. Unmatched ks-scheme intents fall back to a bind reminder for
 * a logged-in user. Popup ids to suppress for the rest of the day are stored through SpUtils and
 * reset whenever the stored date differs from the current one.
 */
package com.kwai.sdk.business.notify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.coupon.CouponManager;
import com.kwai.sdk.subbus.touch.bean.PopBean;
import com.kwai.sdk.subbus.touch.bean.PopResponse;
import com.kwai.sdk.business.notify.deeplink.CommonDeepLinkHandler;
import com.kwai.sdk.business.notify.deeplink.DeepLinkHandler;
import com.kwai.sdk.business.notify.deeplink.DeepLinkInfo;
import com.kwai.sdk.business.notify.deeplink.GameDeepLinkHandler;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.monitor.IMonitor;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 触达事件管理：登录成功时拉取弹窗并依次展示，解析并分发 deeplink
 */
public class TouchEventManager {
    /**
     * Created eagerly at class load, so the two built-in deep-link handlers are registered before
     * any caller can reach the instance.
     */
    private static final TouchEventManager INSTANCE = new TouchEventManager();
    private final TouchEventFactory factory;// 工厂类
    /**
     * Keyed by handler host. ConcurrentHashMap rejects null keys, so a handler or DeepLinkInfo
     * with a null host makes put or get throw NullPointerException.
     */
    private final Map<String, DeepLinkHandler> handlers = new ConcurrentHashMap<>();// deeplink 处理
    /**
     * The last event created by showPopList; it is set to null once the iterator is exhausted.
     */
    private TouchEvent currentTouch; // 当前的touch
    private String currentUrl;//当前链接

    private TouchEventManager() {
        factory = new TouchEventFactory();

        registerHandler(new CommonDeepLinkHandler());
        registerHandler(new GameDeepLinkHandler());
    }


    public static TouchEventManager getInstance() {
        return INSTANCE;
    }


    /**
     * Registers the monitor plugin first, then requests popups with type 0. Only a successful
     * response with at least one item starts the popup chain; errors are only logged.
     */
    public void onLoginSuccess() {

        Logger2.d("TouchEventManager", "loginSuccessTouch: ");

        PluginManager.getPlugin(IMonitor.class).onRegister();


        KwaiHttp.ins().getService(NotifyService.class)
                .getPopup(0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<PopResponse>() {
                    @Override
                    public void accept(PopResponse response) throws Exception {

                        Logger2.d("TouchEventManager", "KwaiTouchPopResponse :  " + response);

                        if (response.isSuccess() && response.getItems() != null && response.getItems().size() > 0) {
                            final Iterator<PopBean> iterator = response.getItems().iterator();
                            showPopList(iterator);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.d("TouchEventManager", "KwaiTouchPopResponse :  exception", throwable);
                    }
                });
    }


    /**
     * Each close listener captures the same iterator, so every close call moves one item further.
     * The chain ends when the iterator runs out, or when close runs while no user is logged in; in
     * that case currentTouch keeps its last value.
     */
    private void showPopList(final Iterator<PopBean> iterator) {

        Logger2.d("TouchEventManager", "showPopList :");

        PopupCloseListener closeListener = new PopupCloseListener() {
            @Override
            public void close() {
                Logger2.d("TouchEventManager", " close pop------  ");
                if (!KwaiLoginManager.getInstance().isLoggedIn()) {
                    return;
                }
                showPopList(iterator);
            }
        };

        Logger2.d("TouchEventManager", "showPopList: " + iterator.hasNext());
        if (iterator.hasNext()) {
            PopBean popBean = iterator.next();
            currentTouch = factory.createTouchEvent(popBean, closeListener);
            // dismiss is called right after creation. For DefaultTouchEvent this calls close at
            // once, so an unrecognized type is passed over and the next item is built inside the
            // same call stack.
            currentTouch.dismiss();
        } else {
            currentTouch = null;
            Logger2.d("TouchEventManager", "poplist finish");
        }

    }

    /**
     * Returns null when the intent or its data is missing, or when any step throws. For example,
     * getQueryParameterNames throws UnsupportedOperationException for an opaque URI such as
     * mailto:x.
     */
    public DeepLinkInfo parseIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return null;
        }

        try {
            Uri uri = intent.getData();
            Logger2.d("TouchEventManager", "uri :" + uri.toString());

            String scheme = uri.getScheme();
            String host = uri.getHost();

            String path = uri.getPath();
            Logger2.d("TouchEventManager", "path :" + path);

            Set<String> parameterNames = uri.getQueryParameterNames();
            Logger2.d("TouchEventManager", "parameterNames . size :" + parameterNames.size());
            // With no query, params is passed as null rather than as an empty map.
            if (parameterNames.size() == 0) {
                //没有参数
                return new DeepLinkInfo(null, host, path, scheme, uri.toString());
            }

            Map<String, String> params = new HashMap<>();
            for (String parameterName : parameterNames) {
                //继续处理参数
                if (TextUtils.isEmpty(parameterName)) {
                    continue;
                }
                Logger2.d("TouchEventManager", " param : " + parameterName);
                Logger2.d("TouchEventManager", " uri.getQueryParameter(param) : " + uri.getQueryParameter(parameterName));
                params.put(parameterName, uri.getQueryParameter(parameterName));
            }

            return new DeepLinkInfo(params, host, path, scheme, uri.toString());
        } catch (Throwable e) {
            Logger2.i("TouchEventManager", e.getMessage());
        }
        return null;
    }

    /**
     * Returns true only when the stored date equals today and popId appears as an exact
     * comma-separated entry. For example, with "3,12" stored, 12 matches but 1 does not. A stale
     * date means no id is suppressed.
     */
    public boolean isTodayNoMoreTouch(int popId) {
        final String lastDate = SpUtils.getString2(GlobalData2.getContext(), "ks_user_center",
                "key_totay_nomore_touch_date", "");
        if (!lastDate.equals(KwaiUtils.getCurrentDate())) {
            return false;
        }

        final String array = SpUtils.getString2(GlobalData2.getContext(), "ks_user_center",
                "key_totay_nomore_touch", "");
        Logger2.d("TouchEventManager", " current no more touch : " + array);

        String[] popArray = array.split(",");
        for (String s : popArray) {
            if (s.equals(String.valueOf(popId))) {
                Logger2.d("TouchEventManager", " isTodayNoMoreTouch : " + popId);
                return true;
            }
        }

        return false;
    }

    /**
     * A new day replaces the list with just this id, and the same day appends it. For example,
     * saving 3 then 12 stores "3" and then "3,12". A repeated id is appended again, and the
     * exact-match lookup still finds it.
     */
    public void saveNoMoreTouch(int popId) {
        final String lastDate = SpUtils.getString2(GlobalData2.getContext(), "ks_user_center",
                "key_totay_nomore_touch_date", "");
        Logger2.d("TouchEventManager", "date : " + lastDate);
        if (!lastDate.equals(KwaiUtils.getCurrentDate())) {
            SpUtils.saveString(GlobalData2.getContext(), "ks_user_center", "key_totay_nomore_touch_date",
                    KwaiUtils.getCurrentDate());
            SpUtils.saveString(GlobalData2.getContext(), "ks_user_center", "key_totay_nomore_touch",
                    String.valueOf(popId));
        } else {
            String array = SpUtils.getString2(GlobalData2.getContext(), "ks_user_center",
                    "key_totay_nomore_touch", "");
            Logger2.d("TouchEventManager", "current ids : " + array);
            SpUtils.saveString(GlobalData2.getContext(), "ks_user_center",
                    "key_totay_nomore_touch", array + "," + popId);
        }
    }


    /**
     * A later handler with the same host replaces the earlier one, and this includes the two
     * built-in handlers.
     */
    public void registerHandler(DeepLinkHandler handler) {
        handlers.put(handler.getHost(), handler);
    }

    /**
     * The steps run in order: parse, require a scheme that starts with lowercase "ks", then try a
     * host handler. Only when no handler matches is the bind reminder shown, and it needs both a
     * current user and a logged-in account.
     */
    public void handleDeepLink(Intent intent) {
        if (null == intent) {
            return;
        }

        DeepLinkInfo deepInfo = parseIntent(intent);
        if (deepInfo == null) {
            return;
        }
        String schema = deepInfo.getScheme();
        if (TextUtils.isEmpty(schema) || !schema.startsWith("ks")) {
            return;
        }
        Logger2.d("TouchEventManager", "deepLinkGame schemaInfo : " + deepInfo);
        if (dispatchDeepLink(deepInfo)) {
            return;
        }

        if (AccountManager.getInstance().getCurrentUser() == null) {
            return;
        }

        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }

        CouponManager.getInstance().showBindReminder(AccountManager.getInstance().getCurrentUser(), true);
    }

    /**
     * Synchronized accessors make a URL set on one thread visible to getCurrentUrl on another.
     */
    public synchronized void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public synchronized String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * True means a registered handler took the link; false lets the caller fall back to its own
     * handling.
     */
    private boolean dispatchDeepLink(DeepLinkInfo deepInfo) {
        DeepLinkHandler handler = handlers.get(deepInfo.getHost());
        if (null == handler) {
            return false;
        }
        handler.handle(deepInfo);
        return true;
    }

    /**
     * Applies the same parsing as parseIntent to a string. A null or unparsable string ends in the
     * catch and returns null.
     */
    public DeepLinkInfo parseUri(String url) {
        try {
            Uri uri = Uri.parse(url);
            Logger2.d("TouchEventManager", "uri :" + uri.toString());

            String scheme = uri.getScheme();

            Logger2.d("TouchEventManager", "scheme :" + scheme);
            String host = uri.getHost();
            String path = uri.getPath();
            Logger2.d("TouchEventManager", "path :" + path);
            Logger2.d("TouchEventManager", "host :" + host);

            Set<String> parameterNames = uri.getQueryParameterNames();
            Logger2.d("TouchEventManager", "parameterNames . size :" + parameterNames.size());
            if (parameterNames.size() == 0) {
                //没有参数
                return new DeepLinkInfo(null, host, path, scheme, uri.toString());
            }

            Map<String, String> params = new HashMap<>();
            for (String param : parameterNames) {
                //继续处理参数
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                Logger2.d("TouchEventManager", " param : " + param);
                Logger2.d("TouchEventManager", " uri.getQueryParameter(param) : " + uri.getQueryParameter(param));
                params.put(param, uri.getQueryParameter(param));
            }

            return new DeepLinkInfo(params, host, path, scheme, uri.toString());
        } catch (Throwable e) {
            Logger2.i("TouchEventManager", e.getMessage());
        }
        return null;
    }

    /**
     * Type 1 does nothing, and for other types an empty url returns early. Type 2 opens
     * KwaiWebViewActivity with the title, url and a show-title flag. Type 3 first offers the url
     * to a deep-link handler and otherwise starts the intent from KwaiUtils.buildViewIntent. Any
     * other type builds no intent and starts nothing.
     */
    public void openPage(int type, String title, String url) {
        if (type == 1) {
            //点击互动按钮
        } else {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // The intent is launched from whichever activity ActivityLifecycleManager reports as
            // current at call time.
            final Activity currentActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
            Intent intent = null;
            if (type == 2) {
                //直接弹窗
                intent = new Intent(currentActivity, KwaiWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("extra_title", title);
                bundle.putString("extra_url", url);
                bundle.putBoolean("extra_need_show_title", true);
                intent.putExtras(bundle);

            } else if (type == 3) {
                //唤醒游戏内部操作
                DeepLinkInfo deepLinkInfo = TouchEventManager.getInstance().parseUri(url);
                // A parsed link whose host has a registered handler is handled in-app, and no
                // activity is started.
                if (deepLinkInfo != null && TouchEventManager.getInstance().dispatchDeepLink(deepLinkInfo)){
                    return;
                }
                intent = KwaiUtils.buildViewIntent(currentActivity, url);
            }

            if (null != intent) {
                currentActivity.startActivity(intent);
            }
        }
    }

}
