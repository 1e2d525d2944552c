/*
 * Reads values from a Gson JsonObject without throwing, returning the caller's fallback for a null
 * object, a missing key or an unusable element.
 */
package com.kwai.middleware.azeroth.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * JSON 读取工具: each opt* returns the fallback when the key is missing, null or of another kind.
 */
public final class JsonUtils {

  public static final JsonParser JSON_PARSER = new JsonParser();

  private JsonUtils() {
  }

  public static JsonElement optElement(JsonObject object, String key) {
    return object == null ? null : object.get(key);
  }

  public static String optString(JsonObject object, String key, String fallback) {
    JsonElement element = optElement(object, key);
    // A JSON null, an object or an array gives the fallback; a number gives its text, e.g. 12
    // gives "12".
    if (element == null || !element.isJsonPrimitive()) {
      return fallback;
    }
    return element.getAsString();
  }

  /**
   * Objects and arrays are given as their JSON text.
   */
  public static String optStringEvenIfNotPrimitive(JsonObject object, String key, String fallback) {
    JsonElement element = optElement(object, key);
    if (element == null || element.isJsonNull()) {
      return fallback;
    }
    // E.g. {"a":[1,2]} with key a gives "[1,2]".
    return element.isJsonPrimitive() ? element.getAsString() : element.toString();
  }

  public static boolean optBoolean(JsonObject object, String key, boolean fallback) {
    JsonElement element = optElement(object, key);
    if (element == null || !element.isJsonPrimitive()) {
      return fallback;
    }
    // Conversion errors are caught, so a bad primitive gives the fallback instead of throwing.
    try {
      return element.getAsBoolean();
    } catch (RuntimeException e) {
      return fallback;
    }
  }

  public static long optLong(JsonObject object, String key, long fallback) {
    JsonElement element = optElement(object, key);
    if (element == null || !element.isJsonPrimitive()) {
      return fallback;
    }
    // A string that is not a number, such as "abc", makes getAsLong throw and gives the fallback,
    // while "12" gives 12.
    try {
      return element.getAsLong();
    } catch (RuntimeException e) {
      return fallback;
    }
  }
}
