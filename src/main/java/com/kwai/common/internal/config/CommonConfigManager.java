/*
 * Static access point for settings supplied from outside the SDK code. A GlobalConfigListener
 * registered with setGlobalConfigListener provides temporary scopes and password-free login
 * operators and parameters, and each of those getters returns null while no listener is set.
 * Network calls go through a fixed HttpProxy that forwards each method to
 * OkHttpManager.HttpProxyImpl, and getAppId reads the CommonConfig singleton.
 */
package com.kwai.common.internal.config;

import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.net.HttpProxy;
import com.kwai.common.internal.net.OkHttpManager;
import com.kwai.common.internal.web.IWebViewClientProxy;
import com.kwai.common.internal.web.WebViewJsBridgeProxyManager;
import com.kwai.opensdk.GlobalConfigListener;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeParam;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.Collection;
import java.util.Map;

public class CommonConfigManager {
  private static GlobalConfigListener sGlobalConfigListener;

  /**
   * Each method passes its arguments unchanged and returns the result of the HttpProxyImpl method
   * with the same name.
   */
  private static HttpProxy mHttpProxy = new HttpProxy() {
    public String get(String url, Map<String, String> params, Map<String, String> headers) {
      return OkHttpManager.HttpProxyImpl.get(url, params, headers);
    }

    public String postData(String url, Map<String, String> params, String data, Map<String, String> headers) {
      return OkHttpManager.HttpProxyImpl.postData(url, params, data, headers);
    }

    public String postFormJSON(String url, Map<String, String> params, Map<String, String> headers) {
      return OkHttpManager.HttpProxyImpl.postFormJSON(url, params, headers);
    }

    public String postFrom(String url, Map<String, String> params, Map<String, String> headers) {
      return OkHttpManager.HttpProxyImpl.postFrom(url, params, headers);
    }

    public void setOnceCookie(Map<String, String> cookies) {
      OkHttpManager.HttpProxyImpl.setOnceCookie(cookies);
    }
  };

  public static String getAppId() {
    return CommonConfig.getInstance().getAppId();
  }

  public static HttpProxy getHttpProxy() {
    return mHttpProxy;
  }

  public static IWebViewClientProxy getWebViewClientProxy() {
    return null;
  }

  public static WebViewJsBridgeProxyManager getJSBridgeProxy() {
    return null;
  }

  /**
   * Returns null when there is no listener or its answer is null. The listener method is called
   * twice: once for the null test and once for the result.
   */
  public static PWFreeType[] getPWFreeOperators() {
    return sGlobalConfigListener != null && sGlobalConfigListener.getPWFreeOperators() != null ? sGlobalConfigListener.getPWFreeOperators() : null;
  }

  public static Map<PWFreeType, PWFreeParam> getPWFreeParams() {
    return sGlobalConfigListener != null && sGlobalConfigListener.getPWFreeParams() != null ? sGlobalConfigListener.getPWFreeParams() : null;
  }

  /**
   * Hands back the listener's own collection, which CommonConfig.getTempScope then changes by
   * removing user_info.
   */
  public static Collection<String> getTempScope() {
    return sGlobalConfigListener != null ? sGlobalConfigListener.getTempScope() : null;
  }

  /**
   * Follows the DEBUG constant, not any value loaded into CommonConfig.
   */
  public static boolean isTestEnv() {
    return KwaiGameConstant.DEBUG;
  }

  /**
   * Replaces any earlier listener. Passing null makes the listener-based getters return null
   * again.
   */
  public static void setGlobalConfigListener(GlobalConfigListener globalConfigListener) {
    sGlobalConfigListener = globalConfigListener;
  }
}
