/*
 * Holds one shared Gson instance, which AzerothApiRequester uses to parse responses.
 */
package com.kwai.middleware.azeroth.utils;

import com.google.gson.Gson;

/**
 * 公共对象
 */
public final class CommonUtils {

  public static final Gson GSON = new Gson();

  private CommonUtils() {
  }
}
