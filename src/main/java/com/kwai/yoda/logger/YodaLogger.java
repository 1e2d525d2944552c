/*
 * Three builders share one send path: each fills a JsonObject and calls report with its own event
 * key, and report turns the object into a string for the logger.
 */
package com.kwai.yoda.logger;

import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * Yoda 日志: bridge calls, page loads and hybrid package results go to the log sdk as custom stat
 * events of sdk "yoda"; nothing is sent before a logger is installed.
 */
public class YodaLogger {

  public static final String SDK_NAME = "yoda";

  public static void reportBridgeInvokeEvent(YodaBaseWebView webView, long invokeStartTime,
      String nameSpace, String functionName, String params, int resultCode, String message) {
    JsonObject value = new JsonObject();
    // A null web view gives an empty url, while String.valueOf turns a null load url into "null".
    value.addProperty("url", webView == null ? "" : String.valueOf(webView.getLoadUrl()));
    value.addProperty("namespace", nameSpace);
    value.addProperty("command", functionName);
    value.addProperty("params", params);
    value.addProperty("result_type", resultCode);
    value.addProperty("error_msg", message);
    // Cost is elapsed realtime minus the start, so the start must also come from
    // SystemClock.elapsedRealtime; start 1000 and now 1250 give cost 250 ms.
    value.addProperty("cost", SystemClock.elapsedRealtime() - invokeStartTime);
    report("yoda_bridge_invoke_event", value);
  }

  public static void reportWebViewLoadEvent(YodaBaseWebView webView, ResultType resultType,
      int httpCode, String message) {
    JsonObject value = new JsonObject();
    value.addProperty("url", webView == null ? "" : String.valueOf(webView.getLoadUrl()));
    // Written as the enum's name, or "null" when no type is given.
    value.addProperty("result_type", String.valueOf(resultType));
    value.addProperty("http_code", httpCode);
    value.addProperty("error_msg", message);
    if (webView != null) {
      JsonObject times = new JsonObject();
      // Each timing entry of the web view's record becomes a numeric field of time_data.
      for (Map.Entry<String, Long> entry : webView.getTimeDataRecord().entrySet()) {
        times.addProperty(entry.getKey(), entry.getValue());
      }
      value.add("time_data", times);
    }
    report("yoda_webview_load_event", value);
  }

  public static void reportHybridLoadEvent(List<HybridLoadParams.HybridRecord> records) {
    HybridLoadParams params = new HybridLoadParams();
    params.mRecords = records;
    // Here Gson builds the body from HybridLoadParams, so the keys follow its SerializedName
    // values.
    report("yoda_hybrid_load_event", GsonUtil.getGson().toJsonTree(params).getAsJsonObject());
  }

  private static void report(String key, JsonObject value) {
    // The logger is looked up on every report, so one installed later is used from then on.
    IKwaiLogger logger = Azeroth.get().getLogger();
    if (logger != null) {
      logger.addCustomStatEvent(SDK_NAME, key, value.toString());
    }
  }
}
