/*
 * launch first checks its inputs. It then has ResourceCache parse the resource config for each
 * hybrid id in the launch model, sets cookies when the web view's security checker allows the url,
 * and finally loads the url. Cookies are written before loadUrl so the first request for the page
 * can carry them. setCookies takes device, user, product and app version from Azeroth's common
 * params, plus a service token cookie when a passport service id is present.
 */
package com.kwai.yoda.bridge;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.yoda.cache.ResourceCache;
import com.kwai.yoda.model.LaunchModel;

/**
 * Opens a launch model's page: reads the manifests of its offline packages, gives the page's host
 * the login cookies when the security checker allows it, and loads the url.
 */
public class WebViewHelper {

  public static void launch(YodaBaseWebView webView, LaunchModel launchModel) {
    // A null web view, a null model or an empty url stops here: no resources are parsed, no
    // cookies are set and nothing loads.
    if (webView == null || launchModel == null || TextUtils.isEmpty(launchModel.getUrl())) {
      return;
    }
    if (launchModel.getHyIdSet() != null) {
      for (String hyId : launchModel.getHyIdSet()) {
        ResourceCache.parseResourceConfig(hyId);
      }
    }
    String url = launchModel.getUrl();
    if (webView.getSecurityPolicyChecker().checkCookie(url)) {
      setCookies(url);
    }
    webView.loadUrl(url);
  }

  /**
   * The user and device ids, as "name=value" cookies of the page's host.
   */
  public static void setCookies(String url) {
    InitCommonParams common = Azeroth.get().getCommonParams();
    // Without common params, no cookies are set, but the page still loads.
    if (common == null) {
      return;
    }
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    setCookie(cookieManager, url, "did", common.getDeviceId());
    setCookie(cookieManager, url, "userId", common.getUserId());
    setCookie(cookieManager, url, "kpn", common.getProductName());
    setCookie(cookieManager, url, "appver", common.getAppVersion());
    if (!TextUtils.isEmpty(common.getPassportServiceID())) {
      // The cookie name is the service id plus _st. For example, service id "abc" gives a cookie
      // named abc_st holding the token.
      setCookie(cookieManager, url, common.getPassportServiceID() + "_st", common.getPassportServiceToken());
    }
    // flush writes the cookies to persistent storage right away.
    cookieManager.flush();
  }

  private static void setCookie(CookieManager cookieManager, String url, String name, String value) {
    // Null or empty values are skipped, so no cookie with an empty value is ever written.
    // Otherwise the cookie is "name=value", for example "did=abc".
    if (!TextUtils.isEmpty(value)) {
      cookieManager.setCookie(url, name + "=" + value);
    }
  }
}
