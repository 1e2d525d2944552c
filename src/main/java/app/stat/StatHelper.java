/*
 * Turns event names and string pairs into JSON objects and passes them to DrpfLogger.report, where
 * the f key becomes the event type.
 */
package app.stat;

import java.util.HashMap;

import org.json.JSONObject;

public final class StatHelper {
  /**
   * A null map gives an empty object; a failing put ends the loop and returns what was copied so
   * far.
   */
  public static String toJson(HashMap<String, String> map) {
    JSONObject jsonObject = new JSONObject();
    try {
      if (map != null) {
        for (String key : map.keySet()) {
          jsonObject.put(key, map.get(key));
        }
      }
    } catch (Exception ignored) {
    }
    return jsonObject.toString();
  }

  public static void reportRaw(String json) {
    DrpfLogger.report(json);
  }

  public static void reportEvent(String event) {
    HashMap<String, String> map = new HashMap<>();
    map.put("f", event);
    DrpfLogger.report(toJson(map));
  }

  /**
   * The extra pair is put after f, so passing f as the key replaces the event name:
   * reportWithKey("a", "f", "b") reports type b.
   */
  public static void reportWithKey(String event, String key, String value) {
    HashMap<String, String> map = new HashMap<>();
    map.put("f", event);
    map.put(key, value);
    DrpfLogger.report(toJson(map));
  }

  public static void reportWithKeys(
      String event, String key, String value, String key2, String value2) {
    HashMap<String, String> map = new HashMap<>();
    map.put("f", event);
    map.put(key, value);
    map.put(key2, value2);
    DrpfLogger.report(toJson(map));
  }

  /**
   * Writes f into the caller's own map, replacing any f it already held.
   */
  public static void reportWithMap(String event, HashMap<String, String> map) {
    map.put("f", event);
    DrpfLogger.report(toJson(map));
  }

  public static void reportMap(HashMap<String, String> map) {
    DrpfLogger.report(toJson(map));
  }

  public static void trackEvent(String event) {
    reportEvent(event);
  }

  public static void trackEventWithParam(String event, String key, String value) {
    reportWithKey(event, key, value);
  }
}
