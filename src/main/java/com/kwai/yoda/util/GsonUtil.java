/*
 * Wraps one static Gson with default settings, built once, for every JSON read and write; the Type
 * overload is for generic targets such as lists.
 */
package com.kwai.yoda.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 工具 on one shared Gson.
 */
public class GsonUtil {

  private static final Gson GSON = new Gson();

  public static Gson getGson() {
    return GSON;
  }

  public static String toJson(Object value) {
    return GSON.toJson(value);
  }

  public static <T> T fromJson(String json, Class<T> type) {
    return GSON.fromJson(json, type);
  }

  public static <T> T fromJson(String json, Type type) {
    return GSON.fromJson(json, type);
  }
}
