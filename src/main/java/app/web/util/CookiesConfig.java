/*
 * Keeps forum login cookies per forum host in a SharedPreferences file and copies them into the
 * WebView cookie store. loadCookies reads the saltkey;auth;uid triple stored for the host under
 * forum_host. fillCookieFields turns raw values into name=value cookies using the forum_cookiepre
 * prefix, and syncWebViewCookies pushes the result for a URL. setCookies writes any
 * semicolon-separated cookie string instead.
 */
package app.web.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.logging.AppLog;
import app.storage.KvStore;
import app.util2.UrlUtils;

import java.util.concurrent.ConcurrentHashMap;

public class CookiesConfig {


    public static class CookieInfo {
        public String uid = "";
        public String cookieString = "";
        public String authCookie = "";
        public String saltkeyCookie = "";
    }

    public static ConcurrentHashMap<String, String> cookieCache = new ConcurrentHashMap<>();
    private static final String KV_COOKIE = "cookies_config";

    public static SharedPreferences prefs;

    @SuppressLint("WrongConstant")
    public static SharedPreferences getPrefs(Context context) {
        // Opened lazily once and held in a static field. The application context is used, so the
        // caller's activity is not retained.
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(KV_COOKIE, Context.MODE_APPEND);
        }
        return prefs;
    }

    /**
     * 更新默认cookie格式
     */
    public static void fillCookieFields(Context context, CookieInfo cookieInfo) {
        if (context == null || cookieInfo == null) {
            return;
        }
        String pre = KvStore.getString("forum_cookiepre", "");
        // Without a prefix the fields stay raw and cookieString is left unchanged.
        if (TextUtils.isEmpty(pre)) {
            return;
        }
        // Only bare values are wrapped. A value that already contains saltkey= or auth= is kept as
        // is, so a second call does not add the prefix again. With prefix p_ and raw value abc,
        // the result is p_saltkey= followed by the encoded abc.
        if (cookieInfo.saltkeyCookie != null && !cookieInfo.saltkeyCookie.contains("saltkey=")) {
            cookieInfo.saltkeyCookie = pre + "saltkey=" + UrlUtils.encode(cookieInfo.saltkeyCookie);
        }
        if (cookieInfo.authCookie != null && !cookieInfo.authCookie.contains("auth=")) {
            cookieInfo.authCookie = pre + "auth=" + UrlUtils.encode(cookieInfo.authCookie);
        }
        cookieInfo.cookieString = cookieInfo.saltkeyCookie + ";" +cookieInfo.authCookie;
    }


    /**
     * @param context 上下文对象
     */
    public static CookieInfo loadCookies(Context context) {
        CookieInfo cookieInfo = new CookieInfo();

        if(context==null){

            return cookieInfo;
        }

        String host = KvStore.getString("forum_host","");
        if(host==null||host.isEmpty()){
            fillCookieFields(context, cookieInfo);
            return cookieInfo;
        }

        // A missing entry defaults to ";;", which split turns into no parts because trailing empty
        // strings are dropped, so all fields stay empty. A stored "s;a;" likewise gives two parts
        // and is ignored. Only a value with a non-empty third part fills the fields.
        String cv = getPrefs(context).getString(host,";;");
        String ss[] = cv.split(";");
        if(ss.length == 3){
            cookieInfo.saltkeyCookie = ss[0];
            cookieInfo.authCookie = ss[1];
            cookieInfo.uid = ss[2];
        }
        fillCookieFields(context, cookieInfo);
        return cookieInfo;
    }

    /**
     * 同步cookies到webViewCookie
     *
     * @param context 上下文对象
     * @param url     webview url
     */
    public static void syncWebViewCookies(Context context, String url) {
        CookieInfo cookieInfo = loadCookies(context);
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears every stored WebView cookie, not only this URL's, before the two forum cookies
        // are set.
        cookieManager.removeAllCookie();
        cookieManager.setCookie(url, cookieInfo.saltkeyCookie);
        cookieManager.setCookie(url, cookieInfo.authCookie);
        CookieSyncManager.getInstance().sync();
        AppLog.logDebugScoped("CookiesConfig", "WebView: saltkey and auth cookies set");
        AppLog.logDebugScoped("CookiesConfig", "WebView: cookies synced");
    }

    public static void setCookies(Context context, String url, String cookies) {
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        // Each semicolon-separated piece is set on its own, so "a=1;b=2" gives two setCookie
        // calls. Pieces keep any leading space.
        if (cookies.contains(";")) {
            String ss[] = cookies.split(";");
            for (String s : ss
            ) {
                cookieManager.setCookie(url, s);
            }
        } else {
            cookieManager.setCookie(url, cookies);
        }
        CookieSyncManager.getInstance().sync();
    }
}
