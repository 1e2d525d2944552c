/*
 * Handles the "reportAction" bridge command by forwarding an action name and optional flat
 * parameters from the bridge URL to SDKReport.report.
 */
package com.kwai.common.internal.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.report.SDKReport;
import com.kwai.common.internal.web.BaseJSBridge;
import com.kwai.common.internal.web.BaseWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportActionBridge extends BaseJSBridge {

  private static final String COMMAND = "reportAction";
  private static final String TAG = "ReportActionBridge";

  @Override public String getBridgeCommand() {
    return COMMAND;
  }

  /**
   * Requires a non-empty actionName, turns the optional actionParams JSON object into a string map
   * and reports the action with it.
   */
  @Override public void executeIFrameJS(final BaseWebView webView, String url) {

    // Every failure, malformed actionParams JSON included, is caught and logged here, so the
    // caller sees no exception and no report is sent.
    try {
      Uri uri = Uri.parse(url);

      String actionName = uri.getQueryParameter("actionName");
      if (TextUtils.isEmpty(actionName)) {
        return;
      }

      String actionParams = uri.getQueryParameter("actionParams");
      Map<String, String> params = null;
      // Without actionParams the report receives a null map rather than an empty one; an empty
      // string still reaches the JSON parser and throws.
      if (actionParams != null) {
        params = new HashMap<>();
        JSONObject jsonObject = new JSONObject(actionParams);

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
          String key = iterator.next();
          // optString converts each value to its string form, so nested values arrive flattened;
          // for example {"level":3} becomes "level" -> "3".
          params.put(key, jsonObject.optString(key));
        }
      }
      SDKReport.report(actionName, params);
    } catch (Exception e) {
      Flog.e(TAG, e.getMessage());
    }
  }
}
