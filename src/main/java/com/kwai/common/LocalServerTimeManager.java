/*
 * Estimates the server's current time from a server timestamp paired with the device's
 * elapsed-since-boot clock. The first server time given to initServerTime is kept for the process
 * and saved to preferences, and init loads a record saved in an earlier run as a fallback.
 * getServerTime prefers the current-run record, then the saved one if it still agrees with the
 * wall clock, then the wall clock or zero.
 */
package com.kwai.common;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.utils.PreferenceUtil;

import org.json.JSONObject;

public class LocalServerTimeManager {

  /**
   * Two minutes in milliseconds: the largest drift allowed before a saved record is rejected.
   */
  private static final long INTERVAL_TIME = 2 * 60 * 1000;

  private static LocalServerTimeManager sInstance = new LocalServerTimeManager();
  /**
   * 上次登录成功得到的服务器时间和elapsedRealtime等信息。
   * init 时从SP中读取，如果SP没有，服务器时间无效
   */
  private MyServerTime oldServerTime;

  private MyServerTime initServerTime;

  private LocalServerTimeManager() {

  }

  public static LocalServerTimeManager getInstance() {
    return sInstance;
  }

  // initServerTime 优先级最高 -> oldServerTime -> currentTimeMillis -> 0
  public long getServerTime(boolean useTimeZero) {
    if (initServerTime != null) {
      return initServerTime.getNowServerTime();
    }
    // Compares the saved server-minus-wall offset with the offset the record implies now.
    // elapsedRealtime restarts at boot, so a reboot or a wall clock change moves the implied
    // offset. For example, a saved offset of 5,000 ms and an implied offset of 8,000 ms differ by
    // 3,000 ms and pass, while a difference of 200,000 ms fails.
    if (oldServerTime != null) { // 有本地记录，时间在120秒内才有意义
      if (Math.abs(
        oldServerTime.getServerAndLocalTimeInterval() - (oldServerTime.getNowServerTime() - System.currentTimeMillis())
      ) < INTERVAL_TIME) {
        return oldServerTime.getNowServerTime();
      }
    }
    return useTimeZero ? 0 : System.currentTimeMillis();
  }

  public void initServerTime(Context context, long serverTime) {
    // Only the first call takes effect; later server times are ignored for the rest of the
    // process.
    if (initServerTime == null) {
      initServerTime = new MyServerTime(serverTime, SystemClock.elapsedRealtime(), System.currentTimeMillis());
      PreferenceUtil.saveServerTime(context, initServerTime.toJson());
      Log.v("LocalServerTimeManager initServerTime", initServerTime.toJson());
    }
  }

  /**
   * Must run before getServerTime for the saved record to be used. An empty stored string leaves
   * oldServerTime null.
   */
  public void init(Context context) {
    String serverTimeJson = PreferenceUtil.getServerTime(context);
    if (!TextUtils.isEmpty(serverTimeJson)) {
      oldServerTime = new MyServerTime();
      oldServerTime.fromJson(serverTimeJson);
      Log.v("LocalServerTimeManager init", oldServerTime.toJson());
    }
  }


  static class MyServerTime {
    private long serverTime;
    private long elapsedRealtime;
    private long serverAndLocalTimeInterval;

    public MyServerTime(long serverTime, long elapsedRealtime, long localCurrentTimeMillis) {
      this.serverTime = serverTime;
      this.elapsedRealtime = elapsedRealtime;
      this.serverAndLocalTimeInterval = serverTime - localCurrentTimeMillis;
    }

    public MyServerTime() {

    }

    public void fromJson(String jsonStr) {
      if (TextUtils.isEmpty(jsonStr)) {
        return;
      }
      // Parse failures are swallowed and the fields stay zero for a new instance, so a bad record
      // yields serverTime 0 and not an error.
      try {
        JSONObject jsonObject = new JSONObject(jsonStr);
        serverTime = jsonObject.optLong("serverTime");
        elapsedRealtime = jsonObject.optLong("elapsedRealtimeNanos");
        serverAndLocalTimeInterval = jsonObject.optLong("serverAndLocalTimeInterval");
      } catch (Exception ignored) {
      }
    }

    public String toJson() {
      try {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("serverTime", serverTime);
        jsonObject.put("elapsedRealtimeNanos", elapsedRealtime);
        jsonObject.put("serverAndLocalTimeInterval", serverAndLocalTimeInterval);
        return jsonObject.toString();
      } catch (Exception ignored) {
        return "";
      }
    }

    public long getServerTime() {
      return serverTime;
    }

    public long getElapsedRealtime() {
      return elapsedRealtime;
    }

    public long getServerAndLocalTimeInterval() {
      return serverAndLocalTimeInterval;
    }

    /**
     * 当前服务器时间：记录的服务器时间加上此后经过的时长
     */
    public long getNowServerTime() {
      // For example, a serverTime of 1,000,000 recorded at elapsedRealtime 50,000 and read at
      // elapsedRealtime 80,000 gives 1,030,000.
      return getServerTime() + SystemClock.elapsedRealtime() - getElapsedRealtime();
    }
  }
}
