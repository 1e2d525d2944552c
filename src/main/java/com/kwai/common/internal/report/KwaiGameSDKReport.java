/*
 * Sends analytics events through the Kanas log task builder, and records a crash summary in shared
 * preferences so it can be reported later. onBuglyCallBack stores a JSON summary under
 * BUGLY_CRASH_CALLBACK. reportLashCrash reads it back, sends it as ALLIN_SDK_CRASH_INFO and
 * overwrites it with an empty string, so each stored crash is sent once. The static report and
 * reportLashCrash here hide the SDKReport methods with the same signatures, so calls made through
 * this class skip LiveReporter.
 */
package com.kwai.common.internal.report;

import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.GameEnvConfig;
import com.kwai.common.internal.log.KwaiSDKlog;
import com.kwai.common.internal.report.model.Report;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.NoneUtil;
import com.kwai.component.kanas.LogData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KwaiGameSDKReport extends SDKReport {

  public static final String ALLIN_SDK_QUICK_LOGIN = "allin_sdk_quick_login";   // 快速登录
  public static final String ALLIN_SDK_EXPAND_SCOPES = "allin_sdk_expand_scopes";

  /**
   * Every key and value goes through String.valueOf, so a null value is sent as "null". The
   * session id is the current time in milliseconds, so each event gets its own.
   */
  public static void report(String action, Map<String, String> params) {
    LogData.TaskBuilder builder = LogData.createTaskBuilder();
    Bundle bundle = new Bundle();
    if (params != null && params.size() > 0) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        bundle.putString(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      }
    }
    builder.action(action).params(bundle).realTime(true).sessionId("sessionId" + System.currentTimeMillis()).status(7)
        .operationType(1).type(1);
    Report.report(builder.build());
  }


  public static void reportCustom(String evnetName, String eventValue) {

  }


  public static void onBuglyCallBack(String type) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("type", type);
      // If the lifecycle lookup throws, the app is counted as in the foreground.
      boolean isForeground;
      try {
        isForeground = ActivityLifeCycleManager.getInstance().isAppForground();
      } catch (Exception e) {
        isForeground = true;
      }
      jsonObject.put("is_foreground", isForeground ? 1 : 0);
      jsonObject.put("scenes", GameEnvConfig.getKanasAgent().getScenes() == null ? "" : GameEnvConfig.getKanasAgent().getScenes());
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    }
    KwaiSDKlog.d("crash", jsonObject.toString());
    DataUtil.saveSPValue(BUGLY_CRASH_CALLBACK, jsonObject.toString());
  }

  /**
   * A stored value that fails to parse is still reported, with whatever fields were put before the
   * error.
   */
  public static void reportLashCrash() {
    //是否有上次的crash。进行错误上报
    String crashInfo = DataUtil.getSPValue(BUGLY_CRASH_CALLBACK);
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
