/*
 * Casts the context held by a shared middleware singleton to Application.
 */
package com.kwai.yoda.tool;

import android.app.Application;

import com.kwai.middleware.azeroth.Azeroth;

/**
 * The application the sdk was started with.
 */
public class ApplicationUtil {

  public static Application get() {
    return (Application) Azeroth.get().getContext();
  }
}
