/*
 * Routes custom-scheme URLs from a WebView to native handlers, and writes cookies for pages on the
 * hosts accepted by isKuaishouHost. A static name-to-JsBridge map is filled at class load and
 * shared by every instance. handleUrl looks up a handler by the URL authority for jsbridge links,
 * sends two listed schemes to an outside app through an intent, and leaves http/https to the
 * WebView. goBack and setTopRightButton ask the page's JavaScript for a JSON answer and act on it.
 * The button click calls back into the page through callJs.
 */
package com.kwai.sdk.combus.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.web.bridge.AccountManagerBridge;
import com.kwai.sdk.combus.web.bridge.CheckNetworkTypeBridge2;
import com.kwai.sdk.combus.web.bridge.FeedBackLogBridge;
import com.kwai.sdk.combus.web.bridge.FinishBridge2;
import com.kwai.sdk.combus.web.bridge.GetDefaultHeadersBridge;
import com.kwai.sdk.combus.web.bridge.GetGameUidBridge;
import com.kwai.sdk.combus.web.bridge.GoBackBridge2;
import com.kwai.sdk.combus.web.bridge.IsAppInstalledBridge;
import com.kwai.sdk.combus.web.bridge.JsBridge;
import com.kwai.sdk.combus.web.bridge.OpenNativeWebViewBridge2;
import com.kwai.sdk.combus.web.bridge.ReportActionBridge2;
import com.kwai.sdk.combus.web.bridge.ShowConfirmDialogBridge;
import com.kwai.sdk.combus.web.bridge.SwitchAccountBridge;
import com.kwai.sdk.combus.web.bridge.ToastBridge;
import com.kwai.sdk.combus.web.bridge.UploadBridge;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;
import com.kwai.sdk.subbus.account.login.bean.PassportInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class JsBridgeProxyManager {

    // JsBridge 的处理器，如 toast，open_native_webview 等
    private static final Map<String, JsBridge> handlers = new ConcurrentHashMap<>();

    // 允许的协议
    private static final List<String> allowedSchemes = new ArrayList<>();

    static {
        // These are registered once, at class load. A later registerHandler call with the same
        // name replaces a built-in handler for every instance, and unregisterHandlers can remove
        // it.
        registerHandler(new CheckNetworkTypeBridge2());
        registerHandler(new FeedBackLogBridge());
        registerHandler(new FinishBridge2());
        registerHandler(new GetDefaultHeadersBridge());
        registerHandler(new GetGameUidBridge());
        registerHandler(new GoBackBridge2());
        registerHandler(new OpenNativeWebViewBridge2());
        registerHandler(new ReportActionBridge2());
        registerHandler(new UploadBridge());
        registerHandler(new SwitchAccountBridge());
        registerHandler(new ToastBridge());
        registerHandler(new ShowConfirmDialogBridge());
        registerHandler(new AccountManagerBridge());
        registerHandler(new IsAppInstalledBridge());

        // Only these non-jsbridge schemes are opened outside the WebView. List.contains uses
        // equals, so the match is exact and case-sensitive.
        allowedSchemes.add("kwai");
        allowedSchemes.add("ksnebula");
    }

    /**
     * Removes handlers by name, so it also drops whatever else was registered under that name,
     * built-in ones included. A null or empty list does nothing.
     */
    public static void unregisterHandlers(List<JsBridge> localHandlers) {
        if (localHandlers == null || localHandlers.size() == 0) {
            return;
        }
        for (JsBridge localHandler : localHandlers) {
            handlers.remove(localHandler.getName());
        }
    }

    /**
     * Adds or replaces handlers by name. A null or empty list does nothing.
     */
    public static void registerHandlers(List<JsBridge> localHandlers) {
        if (localHandlers == null || localHandlers.size() == 0) {
            return;
        }
        for (JsBridge localHandler : localHandlers) {
            handlers.put(localHandler.getName(), localHandler);
        }
    }

    public static void registerHandler(JsBridge localHandler) {
        handlers.put(localHandler.getName(), localHandler);
    }

    /**
     * Builds a call such as onRight({}) from functionName and json and runs it on the main thread.
     * The weak reference is checked again inside the runnable because the view may be collected
     * before the runnable runs. On API 19+ evaluateJavascript passes the result to callback. Older
     * versions use loadUrl, which never invokes the callback.
     */
    private void callJs(final WeakReference<WebView> webViewRef, final String functionName, final JSONObject json,
                        final ValueCallback<String> callback) {
        if (webViewRef == null || webViewRef.get() == null) {
            return;
        }
        KwaiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webViewRef.get() == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webViewRef.get().evaluateJavascript("javascript:" + functionName + "(" + json.toString() + ")",
                            callback);
                } else {
                    webViewRef.get().loadUrl("javascript:" + functionName + "(" + json.toString() + ");");
                }
            }
        });
    }

    /**
     * Returns true when the URL was consumed here and the WebView should not load it. A URL with
     * no scheme or no authority, or an http/https URL, always returns false.
     */
    public boolean handleUrl(BaseWebView webView, String pageUrl, String targetUrl) {
        Uri uri = Uri.parse(targetUrl);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority) || "http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        if ("jsbridge".equals(scheme)) {
            if (!isKuaishouHost(pageUrl)) {
                return false;
            }
            JsBridge handler = handlers.get(authority);
            if (handler != null) {
                handler.handle(webView, targetUrl);
                return true;
            }
        } else if (targetUrl.trim().toLowerCase().contains("OpenGameLive".toLowerCase())) {
            JsBridge handler = handlers.get("OpenGameLive");
            if (handler != null) {
                handler.handle(webView, targetUrl);
                return true;
            }
        } else if (allowedSchemes.contains(scheme)) {
            try {
                Activity activity = (Activity) webView.getContext();
                Intent intent = KwaiUtils.buildViewIntent(webView.getContext(), targetUrl);
                // type is tracked as 0 when the resolved component belongs to package
                // com.smile.gifmaker, and 1 otherwise.
                String type = "com.smile.gifmaker".equals(intent.getComponent().getPackageName()) ? "0" : "1";
                if (intent != null) {
                    // NEW_TASK starts the target app in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", type);
                    EventTracker.trackEvent("allin_sdk_begin_kwai_app", map);
                }
            } catch (Throwable t) {
                Logger2.log("WebViewJsBridgeProxyMan", t.getMessage());
            }
            // Sits outside the try, so a URL with an allowed scheme counts as handled even when
            // building or starting the intent failed and was only logged.
            return true;
        }
        return false;
    }

    public void onPageFinished(String url) {
    }

    /**
     * Forwards to every registered handler. Each handler must check requestCode itself.
     */
    public void onActivityResult(WebView webView, Context context, int requestCode, int resultCode, Intent data) {
        for (Map.Entry<String, JsBridge> entry : handlers.entrySet()) {
            entry.getValue().onActivityResult(webView, context, requestCode, resultCode, data);
        }
    }

    /**
     * Calls onDestroy on every handler, including the static ones shared with other instances. The
     * handlers stay registered afterwards.
     */
    public void destroyHandlers() {
        for (Map.Entry<String, JsBridge> entry : handlers.entrySet()) {
            entry.getValue().onDestroy();
        }
    }

    /**
     * Writes cookies only when url passes isKuaishouHost. Any exception from the cookie or account
     * calls is logged and not rethrown.
     */
    public static void syncCookies(String url, Map<String, String> cookieList, final boolean isClearPreviousCookies) {

        if (!isKuaishouHost(url)) {
            return;
        }

        try {
            syncCookiesAPI(url, isClearPreviousCookies, cookieList);
        } catch (Exception e) {
            Logger2.log("syncCookie", e.toString());
        }

    }

    /**
     * Same as the three-argument form, with no extra caller cookies.
     */
    public static void syncCookies(String url, final boolean isClearPreviousCookies) {
        syncCookies(url, null, isClearPreviousCookies);
    }

    // 给 WebView 同步 cookie
    @SuppressWarnings("deprecation")
    private static void syncCookiesAPI(String url, final boolean isClearPreviousCookies, Map<String, String> cookieList) {
        // createInstance must run before the CookieSyncManager.getInstance call on the
        // pre-Lollipop path at the end.
        CookieSyncManager.createInstance(GlobalData2.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);


        // Clearing is skipped for URLs containing realName/identification, even when the caller
        // asked for it, so existing cookies stay for that page.
        if (isClearPreviousCookies && !url.contains("realName/identification")) {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();     //清除原有cookie
        }

        String gameId = AccountManager.getInstance().getGameId();
        String gameToken = AccountManager.getInstance().getGameToken();
        String appId = GlobalData2.getAppId();

        GameLoginInfo gameLoginInfo = AccountManager.getInstance().getGameLoginInfo();
        // The platform cookie is platform=anonymous for tourists and platform=ks otherwise. It is
        // not written at all when there is no login info.
        String cookieGameToken = "platform=ks";
        if (gameLoginInfo != null) {
            if (gameLoginInfo.isTourist()) {
                cookieGameToken = "platform=anonymous";
                cookieManager.setCookie(url, cookieGameToken);
            } else {
                cookieGameToken = "platform=ks";
                cookieManager.setCookie(url, cookieGameToken);
            }
        }

        // Stays -1 when not logged in, and that value is written as the userId cookie.
        long ksUid = -1;
        if (AccountManager.getInstance().isLoggedIn()) {
            ksUid = AccountManager.getInstance().getUserInfo().getUid();
        }

        Uri uri = Uri.parse(url);

        // game_id and game_token query parameters override the account values. For example,
        // ...?game_id=42 makes both the URL cookie and the domain cookie game_id=42.
        String gameIdString = uri.getQueryParameter("game_id");
        if (!TextUtils.isEmpty(gameIdString)) {
            gameId = gameIdString;
        }
        String gameTokenString = uri.getQueryParameter("game_token");
        if (!TextUtils.isEmpty(gameTokenString)) {
            gameToken = gameTokenString;
        }
        String domain = uri.getHost();

        // Without a host nothing below is written, though the platform cookie may already be set.
        if (domain == null) {
            return;
        }

        cookieManager.setCookie(url, "game_id=" + gameId);
        cookieManager.setCookie(url, "game_token=" + gameToken);
        cookieManager.setCookie(url, "app_id=" + appId);

        // Picks the domain for the domain-wide cookies from the host suffix. syncCookies has
        // already checked isKuaishouHost, so the else branch stands for the third accepted suffix.
        String qaCookieDomain = ".kuaishou.com";
        if (uri.getHost().endsWith(".kuaishou.com")) {
            qaCookieDomain = ".kuaishou.com";
        } else if (uri.getHost().endsWith(".gifshow.com")) {
            qaCookieDomain = ".gifshow.com";
        } else {
            qaCookieDomain = ".kuaishoupay.com";
        }

        // Caller cookies go in first, and entries with an empty key or value are skipped. The
        // fixed cookies below are written afterwards, so a caller cookie with the same name, such
        // as did, is replaced.
        if (cookieList != null && cookieList.size() > 0) {
            Set<String> keySet = cookieList.keySet();
            for (String key : keySet) {
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(cookieList.get(key))) {
                    continue;
                }
                cookieManager.setCookie(qaCookieDomain, key + "=" + cookieList.get(key));
            }
        } else {
            Logger2.log("syncCookie", "map is null");
        }

        cookieManager.setCookie(qaCookieDomain, "game_id=" + gameId);
        cookieManager.setCookie(qaCookieDomain, "game_token=" + gameToken);
        cookieManager.setCookie(qaCookieDomain, "app_id=" + appId);
        cookieManager.setCookie(qaCookieDomain, "sdk_version=" + DeviceUtil2.getSdkVersion());
        cookieManager.setCookie(qaCookieDomain, "kpn=" + appId);
        cookieManager.setCookie(qaCookieDomain, "did=" + DeviceUtil2.getDeviceId2(GlobalData2.getContext()));
        cookieManager.setCookie(qaCookieDomain, "userId=" + ksUid);
        cookieManager.setCookie(qaCookieDomain, "kpf=ANDROID_PHONE");
        cookieManager.setCookie(qaCookieDomain, "os=android");
        cookieManager.setCookie(qaCookieDomain, "kspay_encode=true");
        cookieManager.setCookie(qaCookieDomain, "language=" + DeviceUtil2.getLocaleTag());
        cookieManager.setCookie(qaCookieDomain, "appver=" + DeviceUtil2.getAppVersionInfo()[0]);
        cookieManager.setCookie(qaCookieDomain, "mod=" + DeviceUtil2.getManufacturerModel());
        cookieManager.setCookie(qaCookieDomain, "sys=" + DeviceUtil2.getOsVersion());
        cookieManager.setCookie(qaCookieDomain, "ksUserId=" + AccountManager.getInstance().getKsUserId()); //用户id

        PassportInfo passportInfo = AccountManager.getInstance().getPassportInfo();
        // Writes a <sid>_st cookie for the current service id and for the old one. For example,
        // sid abc gives abc_st=<serviceToken>. The old pair is written whenever the current sid is
        // non-empty.
        if (passportInfo != null && !TextUtils.isEmpty(passportInfo.getSid())) {
            cookieManager.setCookie(qaCookieDomain, passportInfo.getSid() + "_st=" + passportInfo.getServiceToken());

            cookieManager.setCookie(qaCookieDomain, passportInfo.getOldSid() + "_st=" + passportInfo.getOldServiceToken());
        }

        // flush persists the cookies on API 21+. Older versions use CookieSyncManager.sync
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    // 判断是否是快手域名
    private static boolean isKuaishouHost(String url) {
        // Rejects a null or empty URL and a URL with no host. Matching uses endsWith on the host,
        // so a host equal to a suffix without its leading dot does not match.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return !TextUtils.isEmpty(host) && (host.endsWith(".kuaishou.com") || host.endsWith(".gifshow.com") ||
                host.endsWith(".kuaishoupay.com"));
    }

    /**
     * Lets the page block a plain history step. The page's goBackFlag() may return {"flag":true},
     * and then the user is taken to the first history entry, or out of the Activity, instead.
     */
    public void goBack(final WebView webView, final Context context) {
        // Default behaviour: go back one entry if possible, otherwise finish the Activity when the
        // context is one.
        final Runnable doGoBack = new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:goBackFlag()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    boolean forbidGoBack = false;
                    // evaluateJavascript returns a JSON-encoded result, so a returned string
                    // arrives in quotes with escaped inner quotes. The raw value "{\"flag\":true}"
                    // becomes {"flag":true} after the outer pair and all backslashes are removed.
                    // "null" or a parse error leaves forbidGoBack false.
                    if (!TextUtils.isEmpty(value) && !value.equals("null")) {
                        try {
                            value = value.substring(1, value.length() - 1).replace("\\", "");
                            JSONObject json = new JSONObject(value);
                            forbidGoBack = json.optBoolean("flag");
                        } catch (Exception e) {
                            Logger2.log("WebViewJsBridgeProxyMan", e.getMessage());
                        }
                    }
                    WebBackForwardList history = webView.copyBackForwardList();
                    // The default step runs when the page does not forbid it, when there is no
                    // history, or when the current entry is already the first.
                    if (!forbidGoBack || history == null || history.getSize() <= 0 || history.getCurrentIndex() == 0) {
                        doGoBack.run();
                    } else {
                        // Compares the first entry with the current one by scheme, authority and
                        // path only, ignoring query and fragment. If they match, the Activity
                        // finishes. Otherwise it jumps straight to entry 0, so current index 3
                        // gives goBackOrForward(-3).
                        Uri uri1 = Uri.parse(history.getItemAtIndex(0).getUrl());
                        Uri uri2 = Uri.parse(history.getItemAtIndex(history.getCurrentIndex()).getUrl());
                        if (uri1.getScheme().equals(uri2.getScheme()) && uri1.getAuthority().equals(uri2.getAuthority()) &&
                                uri1.getPath().equals(uri2.getPath())) {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        } else {
                            webView.goBackOrForward(-history.getCurrentIndex());
                        }
                    }
                }
            });
        } else {
            // Before API 19 the page's answer cannot be read, so the default step always runs.
            doGoBack.run();
        }
    }

    public interface TopRightButtonHost {
        void setRightBtnText(String text, View.OnClickListener listener);
    }

    /**
     * Asks the page's setTopRightBtn() for a JSON object with text and clickName and binds the
     * button with them. A null result or a parse error binds an empty text and an empty clickName.
     * Before API 19 nothing is bound.
     */
    public void setTopRightButton(final WebView webView, final TopRightButtonHost host) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:setTopRightBtn()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    String text = "";
                    String clickName = "";
                    if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                        try {
                            value = value.substring(1, value.length() - 1).replace("\\", "");
                            JSONObject json = new JSONObject(value);
                            text = json.optString("text");
                            clickName = json.optString("clickName");
                        } catch (Exception e) {
                            Logger2.log("WebViewJsBridgeProxyMan", e.getMessage());
                        }
                    }
                    bindRightButton(webView, host, text, clickName);
                }
            });
        }
    }

    /**
     * The listener holds only a weak reference, so the host keeping the listener does not keep the
     * WebView. A click with clickName share runs share({}) in the page.
     */
    private void bindRightButton(WebView webView, TopRightButtonHost host, final String text, final String clickName
    ) {
        final WeakReference<WebView> webViewRef = new WeakReference(webView);
        if (host != null) {
            host.setRightBtnText(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callJs(webViewRef, clickName, new JSONObject(), null);
                }
            });
        }
    }
}
