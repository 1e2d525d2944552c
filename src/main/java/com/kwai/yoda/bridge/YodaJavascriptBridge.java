/*
 * Routes calls from page JavaScript to native IFunction handlers and sends results back to the
 * page as script. invoke is the JavaScript entry point: it checks that the WebView still exists,
 * handles the injection-ready signal, runs the security check, looks the handler up (system map
 * first, then custom map) and hands it to functionExecute. Errors, and results that handlers pass
 * to evaluateJavascript, reach the page through __yodaBridgeCallback__ on the UI thread. Both maps
 * are concurrent because registration and JavaScript calls can come from different threads.
 */
package com.kwai.yoda.bridge;

import android.os.SystemClock;
import android.webkit.JavascriptInterface;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.utils.Utils;
import com.kwai.yoda.function.IFunction;
import com.kwai.yoda.logger.YodaLogger;
import com.kwai.yoda.util.DebugUtil;
import com.kwai.yoda.util.StringUtil;
import com.kwai.yoda.util.YodaLogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class YodaJavascriptBridge {

  public static final String TAG = YodaJavascriptBridge.class.getSimpleName();

  /**
   * Held weakly, so the bridge does not keep the WebView alive; every use re-reads it and skips
   * work when it has been collected.
   */
  public WeakReference<YodaBaseWebView> mBaseWebViewWeakReference;
  /**
   * Keyed by namespace, then by function name. An entry here shadows a custom entry with the same
   * two keys in invoke, and registerFunction refuses to add such a custom entry.
   */
  public final Map<String, Map<String, IFunction>> mSystemFunctionMap =
      new ConcurrentHashMap<>();
  public final Map<String, Map<String, IFunction>> mCustomFunctionMap =
      new ConcurrentHashMap<>();

  public YodaJavascriptBridge(YodaBaseWebView baseWebView) {
    mBaseWebViewWeakReference = new WeakReference<>(baseWebView);
  }

  /**
   * javaScript call this API for communication
   *
   * @param nameSpace      function nameSpace
   * @param functionName   function name
   * @param functionParams function params
   * @param callback       callback id
   */
  @JavascriptInterface
  public void invoke(String nameSpace, String functionName,
                     String functionParams,
                     final String callback) {
    YodaLogUtil.v(TAG, StringUtil
        .format(Const.INVOKE_CALLED_STRING_FORMAT, nameSpace, functionName, functionParams, callback));
    // Taken before any check, so every reported event, including the early failures, is timed from
    // the moment JavaScript called in.
    final long invokeStartTime = SystemClock.elapsedRealtime();
    final YodaBaseWebView yodaBaseWebView = mBaseWebViewWeakReference.get();

    // WebView is empty
    if (yodaBaseWebView == null) {
      String errorMsg = "web view is empty";
      int errorCode = 125002;
      // callBackFunction reads the same weak reference, so no script is run here once the view is
      // gone; the report with a null view is what records this failure.
      callBackFunction(callback, StringUtil.format(
          "{'result':%d,'message':'%s'}", errorCode, errorMsg));
      YodaLogger.reportBridgeInvokeEvent(null,
          invokeStartTime, nameSpace, functionName, functionParams,
          errorCode, errorMsg);
      return;
    }

    // Bridge Injected
    if (Const.BRIDGE_JAVA_SCRIPT_INJECTED.equalsIgnoreCase(functionName)) {
      yodaBaseWebView.setInjected(true);
      yodaBaseWebView.logTimeDataTypeEvent("bridge_ready");
      return;
    }

    // security policy check
    if (bridgeCheckRequired(nameSpace, functionName) && secured(yodaBaseWebView, nameSpace, functionName)) {
      String errorMsg = "SecurityPolicyChecker return false";
      int errorCode = 125013;
      callBackFunction(callback, StringUtil.format(
          "{'result':%d,'message':'%s'}", errorCode, errorMsg));
      YodaLogger.reportBridgeInvokeEvent(yodaBaseWebView, invokeStartTime, nameSpace,
          functionName, functionParams, errorCode, errorMsg);
      return;
    }

    IFunction systemFunction = null;
    Map<String, IFunction> systemMap = mSystemFunctionMap.get(nameSpace);
    if (systemMap != null) {
      systemFunction = systemMap.get(functionName);
    }

    Map<String, IFunction> customMap = mCustomFunctionMap.get(nameSpace);
    IFunction customFunction = null;
    if (customMap != null) {
      customFunction = customMap.get(functionName);
    }

    // A null function makes functionExecute answer with the not-found code 125004.
    if (systemFunction == null && customFunction == null) {
      functionExecute(yodaBaseWebView, null, invokeStartTime, nameSpace, functionName,
          functionParams, callback);
      return;
    }

    // A system handler wins over a custom one registered under the same namespace and name.
    if (systemFunction != null) {
      functionExecute(yodaBaseWebView, systemFunction, invokeStartTime, nameSpace,
          functionName, functionParams, callback);
    } else {
      functionExecute(yodaBaseWebView, customFunction, invokeStartTime, nameSpace,
          functionName, functionParams, callback);
    }
  }

  /**
   * deprecate register custom IFunction
   *
   * @param functionName function name
   * @param function     custom function
   */
  @Deprecated
  public void registerFunction(String functionName, IFunction function) {
    // Uses the product name from Azeroth's common params as the namespace.
    registerFunction(Azeroth.get().getCommonParams().getProductName(), functionName, function);
  }

  /**
   * register custom IFunction
   *
   * @param nameSpace    function namespace
   * @param functionName function name
   * @param function     custom function
   */
  public void registerFunction(String nameSpace, String functionName, IFunction function) {
    // Custom handlers may not replace a system-defined pair; the call then returns without
    // registering.
    if (isSystemDefined(nameSpace, functionName)) {
      return;
    }

    if (mCustomFunctionMap != null) {
      Map<String, IFunction> map = mCustomFunctionMap.get(nameSpace);
      // A new inner map is not linked into the outer map until the put below, so that put is
      // required for first-time namespaces.
      if (map == null) {
        map = new ConcurrentHashMap<>();
      }

      map.put(functionName, function);
      mCustomFunctionMap.put(nameSpace, map);
    }
  }

  /**
   * register system IFunction
   *
   * @param nameSpace    function namespace
   * @param functionName function name
   * @param function     system function
   */
  public void registerSystemFunction(String nameSpace, String functionName, IFunction function) {
    // No conflict check here: a system handler is stored even if a custom one exists, and the
    // custom one is then never reached by invoke.
    if (mSystemFunctionMap != null) {
      Map<String, IFunction> map = mSystemFunctionMap.get(nameSpace);
      if (map == null) {
        map = new ConcurrentHashMap<>();
      }

      map.put(functionName, function);
      mSystemFunctionMap.put(nameSpace, map);
    }
  }

  /**
   * After clearing, every invoke falls through to the not-found path until handlers are registered
   * again.
   */
  public void deleteBridge() {
    mCustomFunctionMap.clear();
    mSystemFunctionMap.clear();
  }

  public Map<String, Map<String, IFunction>> getSystemFunctionMap() {
    return mSystemFunctionMap;
  }

  public Map<String, Map<String, IFunction>> getCustomFunctionMap() {
    return mCustomFunctionMap;
  }

  /**
   * Returns true when the call should be blocked. The URL is checked first; the function check
   * runs only if the URL passes.
   */
  public boolean secured(YodaBaseWebView mWebView, String nameSpace, String functionName) {
      return !mWebView.mSecurityPolicyChecker.checkUrl(mWebView.getLoadUrl())
              || !mWebView.mSecurityPolicyChecker.checkFunction(nameSpace, functionName);
  }

  private void functionExecute(YodaBaseWebView yodaBaseWebView,
                               IFunction function,
                               long invokeStartTime,
                               String nameSpace,
                               String functionName,
                               String functionParams,
                               final String callback) {
    // NoSuchFunction
    if (function == null) {
      String errorMsg = StringUtil.EMPTY_STRING;
      int errorCode = 125004;
      callBackFunction(callback, StringUtil
          .format("{'result':%d,'message':'%s'}", errorCode, errorMsg));
      YodaLogger.reportBridgeInvokeEvent(yodaBaseWebView, invokeStartTime, nameSpace,
          functionName, functionParams, errorCode, "function no exist");
      return;
    }

    // function invoke
    try {
      // The start time is passed in before handler runs, so the handler can measure from the
      // original JavaScript call.
      function.setInvokeStartTimestamp(invokeStartTime);
      function.handler(nameSpace, functionName, functionParams, callback);
    } catch (Exception e) {
      // A YodaException supplies its own result code and message; any other exception is answered
      // with 125002 and a message escaped for the single-quoted script string.
      if (e instanceof YodaException) {
        YodaException yodaException = (YodaException) e;
        callBackFunction(callback, StringUtil
            .format("{'result':%d,'message':'%s'}", yodaException.getResult(),
                e.getMessage()));
        YodaLogger.reportBridgeInvokeEvent(yodaBaseWebView, invokeStartTime, nameSpace,
            functionName, functionParams, yodaException.getResult(), e.getMessage());
      } else {
        int errorCode = 125002;
        callBackFunction(callback, StringUtil
            .format("{'result':%d,'message':'%s'}", errorCode, escapeSingleQuoted(e.getMessage())));
        YodaLogger.reportBridgeInvokeEvent(yodaBaseWebView, invokeStartTime, nameSpace,
            functionName, functionParams, errorCode, e.getMessage());
      }
    }
  }


  /**
   * Public path for handlers to deliver results. The weak reference is read on the UI thread, and
   * a null result sends nothing. For callback "cb1" and result {"a":1} the page runs typeof
   * __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__('cb1', {"a":1}).
   */
  public void evaluateJavascript(final String callback, final String callbackResult) {
    Utils.runOnUiThread(() -> {
      final YodaBaseWebView webView = mBaseWebViewWeakReference.get();
      if (webView != null && callbackResult != null) {
        webView.evaluateJavascript(
                StringUtil.format("typeof __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__('%s', %s)",
                        callback, callbackResult));
      }
    });
  }

  /**
   * Unlike evaluateJavascript, this reads the weak reference on the calling thread and posts only
   * the script call to the UI thread. The result text is inserted as a raw script expression,
   * while the callback id is placed in quotes.
   */
  private void callBackFunction(final String callback, final String callbackResult) {
    YodaBaseWebView webView = mBaseWebViewWeakReference.get();
    if (webView != null) {
      Utils.runOnUiThread(() -> webView.evaluateJavascript(
              StringUtil.format("typeof __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__('%s', %s)",
                      callback, callbackResult)));
    }
  }

  /**
   * Returns false only when the namespace is "tool" (any case) and the function is the API-list
   * name, so for example ("tool", "share") still requires the check.
   */
  private boolean bridgeCheckRequired(String nameSpace, String function) {
    return !"tool".equalsIgnoreCase(nameSpace) || !Const.BRIDGE_JAVA_SCRIPT_API_LIST.equalsIgnoreCase(function);
  }

  /**
   * DebugUtil.fail is called on a conflict and the method then returns true.
   */
  private boolean isSystemDefined(String nameSpace, String functionName) {
    Map<String, IFunction> systemMap = mSystemFunctionMap.get(nameSpace);
    if (systemMap != null && systemMap.get(functionName) != null) {
      DebugUtil.fail(new IllegalArgumentException(
              "nameSpace and cmd is already difined by system."));
      return true;
    } else {
      return false;
    }
  }

  /**
   * Backslashes are replaced first so the escapes added afterwards are not doubled; "it's\n"
   * becomes it\'s\\n as text, which is safe inside the quotes. A null message stays null.
   */
  private static String escapeSingleQuoted(String text) {
    if (text == null) {
      return null;
    }
    return text.replace("\\", "\\\\").replace("'", "\\'")
        .replace("\n", "\\n").replace("\r", "\\r");
  }

}
