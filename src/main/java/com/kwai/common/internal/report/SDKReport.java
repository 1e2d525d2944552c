/*
 * Sends analytics events, handing each one to the LogReporter set in LiveReporter when there is
 * one and otherwise building a real-time Kanas log task. Both report overloads try LiveReporter
 * first, while reportOld goes straight to Kanas. The class also holds the action names and the
 * shared-preference key for crash data that KwaiGameSDKReport uses.
 */
package com.kwai.common.internal.report;

import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.common.internal.report.model.Report;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.NoneUtil;
import com.kwai.component.kanas.LogData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKReport {

  public static final String BUGLY_CRASH_CALLBACK = "BUGLY_CRASH_CALLBACK";
  public static final String ALLIN_SDK_CRASH_INFO = "allin_sdk_crash_info"; // crash

  public static final String ALLIN_SDK_INIT = "allin_sdk_init";
  public static final String ALLIN_SDK_LAUNCH = "allin_sdk_launch";
  public static final String ALLIN_SDK_GAME_DETAIL = "allin_sdk_game_detail";

  /**
   * detail is used only on the Kanas path; a LiveReporter receives just the action and params.
   */
  public static void report(String action, Map<String, String> params, String detail) {
    if (LiveReporter.report(action, params)) {
      return;
    }
    reportOld(action, params, detail);
  }

  public static void report(String action, Map<String, String> params) {
    if (LiveReporter.report(action, params)) {
      return;
    }
    reportOld(action, params, null);
  }

  private static void reportOld(String action, Map<String, String> params, String detail) {
    LogData.TaskBuilder builder = LogData.createTaskBuilder();
    Bundle bundle = new Bundle();
    if (params != null && params.size() > 0) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        bundle.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      }
    }
    // The same fixed status, operation type and type go with every event, and the session id
    // carries the time of each call.
    builder.action(action).params(bundle).realTime(true).sessionId("sessionId" + System.currentTimeMillis()).status(7)
        .operationType(1).type(1);
    // detail is set only when it passes NoneUtil.isValidString; otherwise the task has no detail.
    if (NoneUtil.isValidString(detail)) {
      builder.detail(detail);
    }
    Report.report(builder.build());
  }

  public static void reportOld(String action, Map<String, String> params) {
    reportOld(action, params, null);
  }

  @Deprecated
  public static void reportLashCrash() {
    //是否有上次的crash。进行错误上报
    String crashInfo = DataUtil.getSPValue(BUGLY_CRASH_CALLBACK);
    // Unlike the KwaiGameSDKReport version, this goes through report, so a LiveReporter takes the
    // event when one is set; the stored value is cleared afterwards either way.
    if (NoneUtil.isValidString(crashInfo)) {
      Map<String, String> params = new HashMap<>();
      try {
        JSONObject jsonObject = new JSONObject(crashInfo);
        params.put("is_foreground", "" + jsonObject.optInt("is_foreground", 0));
        params.put("scenes", jsonObject.optString("scenes"));
        params.put("type", jsonObject.optString("type"));
      } catch (JSONException e) {
        ThrowableExtension.printStackTrace(e);
      }
      report(ALLIN_SDK_CRASH_INFO, params);
      DataUtil.saveSPValue(BUGLY_CRASH_CALLBACK, "");
    }
  }
}
