/*
 * Implements ILog so that only app creation and report do any work. App creation runs the logger
 * setup, and report forwards LogData to KanasLogReporter. The login, custom, exception and pay
 * callbacks have empty bodies and record nothing.
 */
package com.kwai.logger;

import android.app.Application;

import com.kwai.common.internal.log.ILog;
import com.kwai.component.kanas.LogData;

import java.util.Map;

/**
 * 数据统计上报
 */
public class KLogImpl implements ILog {
  @Override
  public void onLogin(String current_user_id) {

  }

  @Override
  public void logCustom(String key, Map<String, String> strParams) {

  }

  @Override
  public void logException(Thread thread, Throwable ex) {

  }

  @Override
  public void logLogin(String type, Map<String, String> strParams) {

  }

  @Override
  public void logPay(String commodityId, Map<String, String> strParams) {

  }

  @Override
  public void onAppCreate(Application application, String channel) {
    // The setup this starts returns early in any process other than the main one.
    LoggerInitializer.init(application);
  }

  @Override
  public void report(LogData logData) {
    // A null logData fails instanceof and ends up in the IllegalArgumentException branch.
    if (logData instanceof LogData) {
      KanasLogReporter.reportLogData(logData);
    } else {
      throw new IllegalArgumentException("report data should be LogData");
    }


  }

  @Override
  public int getMinSupport() {
    return 16;
  }

}
