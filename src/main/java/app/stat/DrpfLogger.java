/*
 * Builds statistics events as JSON, merges each onto a shared base record of device and app
 * fields, and posts it to an upload endpoint on one background worker. The state lives in static
 * fields set by init, and report runs init itself from the application when they are missing.
 * Posts that fail are appended to a cache file, one JSON per line, and init replays and then
 * deletes that file. flushPending stops the worker, writes the queued posts to the same file and
 * clears the state, so the next report starts over.
 */
package app.stat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;
import app.config.ApiHosts;
import app.logging.AppLog;
import app.net.HttpClient;
import app.net.util.NetworkTypeUtil;
import app.util.AppState;
import app.util2.DeviceUtil2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;

public class DrpfLogger {
  public static String baseInfo;
  public static SingleThreadPool logPool;
  public static String logFilePath;

  public static void saveLog(String message) {
    saveLocal(message);
  }

  public static void report(String base) {
    // flushPending clears both fields together, so a null in either means the logger must be
    // rebuilt before posting; if there is no application to build from, the event is dropped.
    if (baseInfo == null || logPool == null) {
      AppLog.logDebugScoped("STAT", "must call DRPF.init()");
      if (AppState.getApplication() == null)
        return;
      else {
        init(AppState.getApplication());
      }
    }
    try {
      JSONObject json = new JSONObject(base);
      String formattedTime =
          new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(new Date());
      json.put("time", formattedTime);
      // The event type falls back from type to f to t, and finally to Activation; for input
      // {"f":"login"} the stored type becomes login.
      String type = json.optString("type");
      if (TextUtils.isEmpty(type)) {
        type = json.optString("f");
        if (TextUtils.isEmpty(type)) type = json.optString("t");
        json.put("type", TextUtils.isEmpty(type) ? "Activation" : type);
      }
      GameRoleBean gameRole = GameRoleHelper.getGameRole();
      if (gameRole != null) {
        if (!TextUtils.isEmpty(gameRole.cguid)) {
          json.put("cguid", gameRole.cguid);
        }
        if (!TextUtils.isEmpty(gameRole.tpuid)) {
          json.put("tpuid", gameRole.tpuid);
        }
        String account = AccountUtil.getCurrentAccount();
        if (!TextUtils.isEmpty(account)) {
          json.put("account", account);
        }
      }
      // Base fields win: an event key is copied only when the base record lacks it, so an event
      // carrying its own device_model keeps the base value.
      JSONObject baseJson = new JSONObject(baseInfo);
      Iterator<String> keys = json.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        if (!baseJson.has(key)) {
          baseJson.putOpt(key, json.get(key));
        }
      }
      base = baseJson.toString();
      logPool.submit(new PostTask(base));
      // The secondary upload gets the same merged string on its own thread, whether or not the
      // main post succeeds.
      if (ApiHosts.xyqUploadEnabled) {
        XyqLogSender.sendAsync(base);
      }

    } catch (Exception e) {
      AppLog.logErrorTrace("STAT", e);
    }
  }

  /**
   * All puts share one catch, so a failure in any step skips the remaining fields but still
   * returns the ones added before it.
   */
  public static String buildBaseInfo(Context context) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("project", "g65");
      jsonObject.put("source", "vendor_p1");
      jsonObject.put("app_channel", "jalrotro");
      jsonObject.put("device_model", Build.MODEL);
      jsonObject.put("os_ver", Build.VERSION.RELEASE);
      jsonObject.put("network", NetworkTypeUtil.getNetworkType(context));
      jsonObject.put("sdk_ver", DeviceUtil2.getVersionName(context));
      jsonObject.put("unisdk_deviceid", DeviceUtil2.getUdid(context));
    } catch (Exception ignored) {
    }
    return jsonObject.toString();
  }

  public static void init(Context context) {
    baseInfo = buildBaseInfo(context);
    AppLog.logDebugScoped("STAT", "drpfBase : " + baseInfo);
    logPool = new SingleThreadPool("stat");
    File cacheLog = new File(context.getCacheDir(), "cacheLog");
    // logFilePath must be set before loadStoredLogs, which reads it; saveLocal and the PostTask
    // failure path also append to it.
    logFilePath = cacheLog.getAbsolutePath();
    if (cacheLog.exists()) {
      List<String> logs = loadStoredLogs();
      // The file is read fully before it is deleted, so replayed entries that fail again are
      // appended to a fresh file by PostTask.
      cacheLog.delete();
      if (logs.size() > 0) {
        for (String log : logs) {
          logPool.submit(new PostTask(log));
        }
      }
    }
  }

  public static void flushPending() {
    if (logPool == null) {
      return;
    }
    // shutdownNow returns only tasks still queued; a task already running is interrupted and not
    // returned, so only its own failure path can save its message.
    List<Runnable> unExecuted = logPool.drainPending();
    if (unExecuted != null && unExecuted.size() > 0) {
      for (Runnable runnable : unExecuted) {
        if (runnable instanceof PostTask) {
          PostTask post = (PostTask) runnable;
          saveLocal(post.message);
        }
      }
    }
    // Clearing both fields makes the next report rebuild them through init, which also replays
    // what was just saved.
    logPool = null;
    baseInfo = null;
  }

  /**
   * A missing or unreadable file is logged and yields the lines read so far, possibly none.
   */
  public static List<String> loadStoredLogs() {
    List<String> logs = new ArrayList<>();
    InputStream in = null;
    InputStreamReader reader = null;
    BufferedReader bufReader = null;
    try {
      in = new FileInputStream(logFilePath);
      reader = new InputStreamReader(in);
      bufReader = new BufferedReader(reader);
      String line;
      while ((line = bufReader.readLine()) != null) {
        AppLog.logDebugScoped("STAT", "getStoredLogs -->" + line);
        logs.add(line);
      }
    } catch (Exception e) {
      AppLog.logErrorTrace("DRPF", e);
    } finally {
      try {
        if (bufReader != null) bufReader.close();
        if (reader != null) reader.close();
        if (in != null) in.close();
      } catch (Exception ignored) {
      }
    }
    return logs;
  }

  /**
   * Appends rather than overwrites, with CRLF after each entry; readLine in loadStoredLogs strips
   * that ending and gives back the original string.
   */
  public static void saveLocal(String message) {
    AppLog.logDebugScoped("STAT", "saveLog2Local --> " + message);
    FileWriter outputStreamWriter = null;
    try {
      outputStreamWriter = new FileWriter(logFilePath, true);
      outputStreamWriter.write(message);
      outputStreamWriter.write("\r\n");
    } catch (Exception e) {
      AppLog.logErrorTrace("DRPF", e);
    } finally {
      try {
        if (outputStreamWriter != null) outputStreamWriter.close();
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Carries one merged JSON string; flushPending reads the message field to save tasks that never
   * ran.
   */
  public static class PostTask implements Runnable {
    public String message;

    public PostTask(String msg) {
      this.message = msg;
    }

    @Override
    public void run() {
      AppLog.logDebugScoped("STAT", "stat post --> " + message);
      // the setting jalrotro.api.root names the host in place of the stat-upload host when set
      String url = System.getProperty(ApiHosts.ROOT_PROPERTY) != null ? ApiHosts.getBaseUrl() : "https://stat-upload.example";
      String response = HttpClient.postBody(url, message);
      // keep the entry on disk so it is sent again on the next init
      if (response == null || !"ok".equalsIgnoreCase(response.trim())) {
        saveLog(message);
      }
    }
  }
}
