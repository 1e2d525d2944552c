package com.kwai.common.internal.web;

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

import com.kwai.common.GlobalData;
import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.event.KwaiEventCenter;
import com.kwai.common.internal.event.event.WebViewQuiteEvent;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.web.bridge.CheckNetworkTypeBridge;
import com.kwai.common.internal.web.bridge.FinishBridge;
import com.kwai.common.internal.web.bridge.GetDefaultHeaderBridge;
import com.kwai.common.internal.web.bridge.GetGameUIDBridge;
import com.kwai.common.internal.web.bridge.GoBackBridge;
import com.kwai.common.internal.web.bridge.NativeJSCloseWebView;
import com.kwai.common.internal.web.bridge.NativeJSHideToolbar;
import com.kwai.common.internal.web.bridge.NativeJSSetWebViewOrientation;
import com.kwai.common.internal.web.bridge.OpenNativeWebViewBridge;
import com.kwai.common.internal.web.bridge.ReportActionBridge;
import com.kwai.common.internal.web.bridge.SetTopRightBtnStyleBridge;
import com.kwai.common.plugins.router.KwaiUserDispatcher;
import com.kwai.sdk.subbus.account.login.bean.PassportInfo;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.SystemUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WebViewJsBridgeProxyManager {
  /**
   * iFrame的JavaScript 解析类
   */
  private static Map<String, BaseJSBridge> sIFrameJsBridges = new HashMap<>();
  /**
   * Log tag used for every failure this class logs by itself; `syncCookie` logs under its own tag.
   */
  private static final String TAG = "WebViewJsBridgeProxyMan";

  /**
   * Schemes the parser always sends to the system, whatever schemes the game has configured.
   */
  private static List<String> sDefaultSupportScheme = new ArrayList<>();
  /**
   * Map key for the live handler, matched case-insensitively anywhere in a non-http URL; a lookup
   * finds a handler only if a bridge with exactly this command has been registered.
   */
  private static final String URL_KEY_OPEN_LIVE = "OpenGameLive";

  static {
    // Each built-in handler is stored under its own command; a later registration with the same
    // command replaces it.
    CheckNetworkTypeBridge checkBridge = new CheckNetworkTypeBridge();
    sIFrameJsBridges.put(checkBridge.getBridgeCommand(), checkBridge);

    FinishBridge finishBridge = new FinishBridge();
    sIFrameJsBridges.put(finishBridge.getBridgeCommand(), finishBridge);

    GetDefaultHeaderBridge headBridge = new GetDefaultHeaderBridge();
    sIFrameJsBridges.put(headBridge.getBridgeCommand(), headBridge);

    GetGameUIDBridge gameUIDBridge = new GetGameUIDBridge();
    sIFrameJsBridges.put(gameUIDBridge.getBridgeCommand(), gameUIDBridge);

    GoBackBridge goBackBridge = new GoBackBridge();
    sIFrameJsBridges.put(goBackBridge.getBridgeCommand(), goBackBridge);

    OpenNativeWebViewBridge nativeWebViewBridge = new OpenNativeWebViewBridge();
    sIFrameJsBridges.put(nativeWebViewBridge.getBridgeCommand(), nativeWebViewBridge);

    ReportActionBridge reportActionBridge = new ReportActionBridge();
    sIFrameJsBridges.put(reportActionBridge.getBridgeCommand(), reportActionBridge);

    SetTopRightBtnStyleBridge setTopRightBtnStyleBridge = new SetTopRightBtnStyleBridge();
    sIFrameJsBridges.put(setTopRightBtnStyleBridge.getBridgeCommand(), setTopRightBtnStyleBridge);

    //默认支持scheme
    sDefaultSupportScheme.add("kwai");
    sDefaultSupportScheme.add("weixin");
    sDefaultSupportScheme.add("ksnebula");
  }

  /**
   * Runs `jsName(jsArgs)` on the page on the UI thread; for example, jsName "foo" with an empty
   * object becomes "javascript:foo({})".
   */
  private void evaluateJavascript(final WeakReference<WebView> webView,
                                  final String jsName, final JSONObject jsArgs,
                                  final ValueCallback<String> callback) {
    if (webView == null || webView.get() == null) {
      return;
    }

    ThreadUtil.executeUI(new Runnable() {
      @Override
      public void run() {
        // Checked again because the page may be released between posting the task and running it.
        if (webView == null || webView.get() == null) {
          return;
        }

        // `evaluateJavascript` exists only from API 19; older systems fall back to `loadUrl`,
        // which returns no result, so the callback is never invoked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          webView.get().evaluateJavascript("javascript:" + jsName + "(" + jsArgs.toString() + ")", callback);
        } else {
          webView.get().loadUrl("javascript:" + jsName + "(" + jsArgs.toString() + ");");
        }
      }
    });
  }

  private static boolean isUserFeedBack(String url) {
    return !TextUtils.isEmpty(url) &&
      (url.contains("web/app/user/center")
        || url.contains("ks-fe-csc-mobile/game-url/feedback")
        || url.contains("feedback/center"));
  }

  /**
   * Accepts a URL only if its host ends with one of three suffixes, each starting with a dot; a
   * URL without a host, such as a relative path, is rejected.
   */
  private static boolean isValidDomain(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }

    Uri uri = Uri.parse(url);
    String host = uri.getHost();
    return !TextUtils.isEmpty(host)
      &&
      (host.endsWith(".kuaishou.com") || host.endsWith(".gifshow.com")
        || host.endsWith(".kuaishoupay.com"));
  }

  /**
   * Adds caller-supplied handlers to the shared static map; each one overwrites any handler with
   * the same command.
   */
  public static void registerIFrameJSBridge(List<BaseJSBridge> jsBridges) {
    if (jsBridges == null || jsBridges.size() < 0) {
      return;
    }
    for (BaseJSBridge jsBridge : jsBridges) {
      sIFrameJsBridges.put(jsBridge.getBridgeCommand(), jsBridge);
    }
  }

  /**
   * Binds the title-bar right button to the page function `jsName`, called with an empty object.
   * The listener keeps only a weak reference, so a button that outlives its page does nothing when
   * clicked.
   */
  private void setTopRightBtn(WebView webView, TitleBarListener titleBarListener, String text, final String jsName) {
    final WeakReference<WebView> webViewWeakReference = new WeakReference<>(webView);
    if (titleBarListener == null) {
      return;
    }
    titleBarListener.setRightBtnText(text, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        evaluateJavascript(webViewWeakReference, jsName, new JSONObject(), null);

      }
    });
  }

  /**
   * 同步数据到web
   *
   * @param url
   * @param map
   * @param clear
   */
  public static void syncCookie(String url, Map<String, String> map, boolean clear) {
    // Cookies are written only for pages on the accepted hosts; for any other URL this is a no-op.
    if (!isValidDomain(url)) {
      return;
    }
    try {
      CookieSyncManager.createInstance(GlobalData.getContext());
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      // Clearing removes every cookie in the WebView, not just those for this host, but it is
      // skipped for the identification page.
      if (clear && !url.contains("realName/identification")) {
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
      }
      String appId = DataUtil.getAppId();
      int userId = KwaiUserDispatcher.getInstance().getUserInfo().getUid();
      Uri uri = Uri.parse(url);
      if (uri.getHost() == null) {
        return;
      }

      // `app_id` is set both for the exact URL and for the parent domain below.
      cookieManager.setCookie(url, "app_id=" + appId);

      // `isValidDomain` has already passed, so a host that matches neither of the first two
      // suffixes must end with the third.
      String domain = ".kuaishou.com";
      if (uri.getHost().endsWith(".kuaishou.com")) {
        domain = ".kuaishou.com";
      } else if (uri.getHost().endsWith(".gifshow.com")) {
        domain = ".gifshow.com";
      } else {
        domain = ".kuaishoupay.com";
      }

      // Only entries whose name and value are both non-empty are written; a null or empty map is
      // logged, and the standard cookies below are still set.
      if (map != null && map.size() > 0) {
        for (String p : map.keySet()) {
          if (!TextUtils.isEmpty(p) && !TextUtils.isEmpty(map.get(p))) {
            cookieManager.setCookie(domain, p + "=" + map.get(p));
          }
        }
      } else {
        Flog.e("syncCookie", "map is null");
      }

      cookieManager.setCookie(domain, "app_id=" + appId);
      cookieManager.setCookie(domain, "kpn=" + appId);
      cookieManager.setCookie(domain, "did=" + DataUtil.getDeviceId());
      // The game user id is preferred; when it is empty, the numeric account uid is used.
      cookieManager.setCookie(domain, "userId=" + (TextUtils.isEmpty(KwaiUserDispatcher.getInstance().getGameUserId()) ? String.valueOf(userId)
        : KwaiUserDispatcher.getInstance().getGameUserId()));
      cookieManager.setCookie(domain, "kpf=ANDROID_PHONE");
      cookieManager.setCookie(domain, "os=android");
      cookieManager.setCookie(domain, "kspay_encode=true");
      cookieManager.setCookie(domain, "language=" + SystemUtil.getAcceptLanguage());
      cookieManager.setCookie(domain, "appver=" + SystemUtil.getAppVersion(null));
      cookieManager.setCookie(domain, "mod=" + SystemUtil.getManufacturer());
      cookieManager.setCookie(domain, "sys=" + SystemUtil.getSysVersion());
      PassportInfo passportInfo = KwaiUserDispatcher.getInstance().getPassportInfo();
      // The service-token cookie is named after the sid, e.g. sid "abc" gives cookie
      // "abc_st=<token>". It is written only when a sid is present.
      if (!TextUtils.isEmpty(passportInfo.getSid())) {
        cookieManager.setCookie(domain, passportInfo.getSid() + "_st=" + passportInfo.getServiceToken());
      }

      // Needed on older systems, where cookies are written out only when `CookieSyncManager`
      // syncs; `createInstance` above must run first.
      CookieSyncManager.getInstance().sync();

    } catch (Exception e) {
      // Any failure, such as a missing user or passport object, stops the remaining cookie writes
      // and is only logged.
      Flog.e("syncCookie", e.toString());
    }
  }

  public static void syncCookie(String url, boolean clear) {
    syncCookie(url, null, clear);
  }

  /**
   * 注册游戏及默认的JS接口
   */
  public void addJavaInterface(Context context, String url, WebView webView, int gameId) {
    // Without a manager for this game id, nothing is registered, including the native interfaces
    // below.
    WebViewToGameManager webViewManager = WebViewToGameManager.getGameManager(gameId);
    if (webViewManager == null) {
      return;
    }
    Map<String, AllInWebViewListener> mBridges = webViewManager.getBridgeMap();
    if (mBridges != null && mBridges.size() > 0) {
      for (Map.Entry<String, AllInWebViewListener> entry : mBridges.entrySet()) {
        // One interface is added per entry in the game's bridge map, each bound to this page URL
        // and game id.
        JavaScriptDefaultInterface javaScriptDefaultInterface = new JavaScriptDefaultInterface(url, gameId, entry.getKey(), entry.getValue());
        webView.addJavascriptInterface(javaScriptDefaultInterface, javaScriptDefaultInterface.getBridgeName());
      }
    }
    // The close, hide-toolbar and orientation interfaces are added for every page. They are added
    // after the game's own, so a game bridge with the same name is replaced.
    JavaScriptDefaultInterface jsCloseWebView = new NativeJSCloseWebView(context, url, gameId);
    webView.addJavascriptInterface(jsCloseWebView, jsCloseWebView.getBridgeName());

    NativeJSHideToolbar jsHideToolbar = new NativeJSHideToolbar(url, gameId);
    webView.addJavascriptInterface(jsHideToolbar, jsHideToolbar.getBridgeName());

    NativeJSSetWebViewOrientation webViewOrientation = new NativeJSSetWebViewOrientation(url, gameId);
    webView.addJavascriptInterface(webViewOrientation, webViewOrientation.getBridgeName());
  }

  /**
   * 判断URL，规则：
   * 1,jsbridge://xxx：页面url需是kuaishou.com或gifshow.com或kuaishoupay.com域名，交给对应的bridge处理
   * 2,包含直播相关标识的url交给直播bridge处理
   * 3,游戏配置的scheme或默认支持的scheme（kwai、weixin、ksnebula）交给系统打开
   *
   * @param webView
   * @param pageurl
   * @param url
   * @return
   */
  public boolean iFrameJSParser(BaseWebView webView, String pageurl, String url) {

    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    String command = uri.getAuthority();
    boolean isUrlBlock = false;
    if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(command)) {
      if (!scheme.equals("http") && !scheme.equals("https")) {
        //不是http协议开始判断
        if (scheme.equals("jsbridge")) {
          // A `jsbridge` URL coming from a page outside the accepted hosts is not handled and not
          // blocked.
          if (!isValidDomain(pageurl)) {
            return false;
          }

          // An unknown command leaves the URL unblocked, so the WebView goes on loading it.
          BaseJSBridge aIFrameJS = sIFrameJsBridges.get(command);
          if (aIFrameJS != null) {
            aIFrameJS.executeIFrameJS(webView, url);
            isUrlBlock = true;
          }
        } else if (url.trim().toLowerCase().contains(URL_KEY_OPEN_LIVE.toLowerCase())) {
          //直播功能
          BaseJSBridge aIFrameJS = sIFrameJsBridges.get(URL_KEY_OPEN_LIVE);
          if (aIFrameJS != null) {
            aIFrameJS.executeIFrameJS(webView, url);
            isUrlBlock = true;
          }
        } else if (scheme.equals(CommonConfig.getInstance().getAppId()) && command.equals("chat")) {
          //IM聊天：不拦截
        } else if ((AllInWebViewClient.sGameSchemes != null && AllInWebViewClient.sGameSchemes.contains(scheme))
          || sDefaultSupportScheme.contains(scheme)) {
          //处理第三方协议
          try {
            // The intent is started only when an Activity can be found for the view, but the URL
            // is blocked either way so the WebView does not try to load the custom scheme.
            Activity activity = ViewUtil.getActivity(webView);
            if (activity != null) {
              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
            }
          } catch (Throwable e) {
            Flog.e(TAG, e.getMessage());
          }

          isUrlBlock = true;
        }
      }
    }

    // True tells the caller the URL has been consumed and the WebView must not load it.
    return isUrlBlock;
  }

  public boolean jsParser(BaseWebView webView, String pageurl, String url) {

    return iFrameJSParser(webView, pageurl, url);
  }

  /**
   * Same as `registerIFrameJSBridge` for a single handler; it also writes to the static map shared
   * by all instances.
   */
  public void registerJSBridge(BaseJSBridge jsBridge) {
    sIFrameJsBridges.put(jsBridge.getBridgeCommand(), jsBridge);
  }

  /**
   * 接受onActivityResult
   *
   * @param activity
   * @param requestCode
   * @param resultCode
   * @param data
   */
  public void onActivityResult(WebView webView, Context activity, int requestCode, int resultCode, Intent data) {
    // Forwards the result to every registered handler; each one decides for itself whether the
    // request code is its own.
    Iterator<Map.Entry<String, BaseJSBridge>> iterator = sIFrameJsBridges.entrySet().iterator();
    while (iterator.hasNext()) {
      iterator.next().getValue().onActivityResult(webView, activity, requestCode, resultCode, data);
    }
  }

  public void onRequestPermissionsResult(WebView webView, Context activity, int requestCode, String[] permissions, int[] grantResults) {
    throw new RuntimeException("");
  }

  /**
   * Back-key handling: the page may ask, through `goBackFlag()`, to jump straight to the first
   * history entry instead of going back one page.
   */
  public void onBackPress(final WebView webView, final Context context) {
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Default: go back one page, or close the Activity when there is no history.
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          if (context instanceof Activity) {
            ((Activity) context).finish();
          }
        }
      }
    };

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.evaluateJavascript("javascript:goBackFlag()", new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String result) {
          boolean flag = false;
          if (!TextUtils.isEmpty(result) && !result.equals("null")) {
            try {
              // The callback gets the JSON encoding of the JS return value, e.g.
              // "\"{\\\"flag\\\":true}\"". Dropping the outer quotes and all backslashes leaves
              // {"flag":true}. Any parse failure leaves flag false.
              result = result.substring(1, result.length() - 1);
              result = result.replace("\\", "");
              JSONObject jsonObject = new JSONObject(result);
              flag = jsonObject.optBoolean("flag");
            } catch (Exception e) {
              Flog.e(TAG, e.getMessage());
            }
          }

          WebBackForwardList backForwardList = webView.copyBackForwardList();

          if (flag && backForwardList != null && backForwardList.getSize() > 0
            && backForwardList.getCurrentIndex() != 0) {

            Uri uri1 = Uri.parse(backForwardList.getItemAtIndex(0).getUrl());
            Uri uri2 = Uri.parse(backForwardList.getItemAtIndex(backForwardList.getCurrentIndex()).getUrl());
            // If the current entry has the same scheme, authority and path as the first one,
            // jumping back would only reload the same page, so the Activity is closed instead.
            if (uri1.getScheme().equals(uri2.getScheme())
              && uri1.getAuthority().equals(uri2.getAuthority())
              && uri1.getPath().equals(uri2.getPath())) {
              if (context instanceof Activity) {
                ((Activity) context).finish();
              }
            } else {
              // Moves back by the current index; for example, current index 3 gives
              // goBackOrForward(-3), which lands on entry 0.
              webView.goBackOrForward(-backForwardList.getCurrentIndex());
            }
          } else {
            runnable.run();
          }
        }
      });
      // The default runnable below runs only on systems where `evaluateJavascript` is unavailable;
      // otherwise the callback decides.
      return;
    }
    runnable.run();
  }

  /**
   * 页面加载完成通知
   *
   * @param webView
   */
  public void onPageLoaded(final WebView webView, final TitleBarListener titleBarListener) {
    // The page is asked through `setTopRightBtn()` for the button text and the name of its click
    // function. On older systems the button is left untouched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.evaluateJavascript("javascript:setTopRightBtn()", new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String result) {
          String text = "";
          String clickName = "";
          // If the result is empty or cannot be parsed, the button is set up with empty text and
          // an empty function name.
          if (!TextUtils.isEmpty(result) && !result.equals("null")) {
            try {
              result = result.substring(1, result.length() - 1);
              result = result.replace("\\", "");

              JSONObject jsonObject = new JSONObject(result);
              text = jsonObject.optString("text");
              clickName = jsonObject.optString("clickName");
            } catch (Exception e) {
              Flog.e(TAG, e.getMessage());
            }
          }
          setTopRightBtn(webView, titleBarListener, text, clickName);
        }
      });
    }
  }

  /**
   * Lets the hosting screen own the title-bar right button; this class only supplies its text and
   * click action.
   */
  public interface TitleBarListener {

    void setRightBtnText(String text, View.OnClickListener onClickListener);

    void setRightRedDotVisible(boolean visible);
  }

  /**
   * 页面销毁位置
   */
  public void onDestory(String url) {
    // The quit event is posted only when the destroyed page is exactly the feedback URL or the
    // user-center URL.
    if (KwaiGameConstant.getUserFeedBackUrl().equals(url)
      || KwaiGameConstant.getKsUserCenterUrl().equals(url)) {
      KwaiEventCenter.getInstance().post(WebViewQuiteEvent.class).webViewQuite();
    }
  }

  /**
   * Passes the finish to every handler in the shared map; the handlers themselves stay registered
   * afterwards.
   */
  public void onFinish() {
    Iterator<Map.Entry<String, BaseJSBridge>> iterator = sIFrameJsBridges.entrySet().iterator();
    while (iterator.hasNext()) {
      iterator.next().getValue().onFinish();
    }
  }
}
