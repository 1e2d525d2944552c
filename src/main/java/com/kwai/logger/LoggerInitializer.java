/*
 * Passes application startup straight to KanasLogReporter.init, which does all logger setup.
 */
package com.kwai.logger;

import android.app.Application;

public class LoggerInitializer {

  public static void init(Application application) {

    KanasLogReporter.init(application);
  }

}
