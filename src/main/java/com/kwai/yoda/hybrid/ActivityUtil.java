/*
 * Tells whether the app is in the foreground by finding the running process named after the
 * package and checking its importance.
 */
package com.kwai.yoda.hybrid;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用前后台
 */
public class ActivityUtil {

  /**
   * Whether this app's process is the one the user sees.
   */
  public static boolean isRunningForeground(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // With no activity service or no process list the answer is false.
    if (manager == null) {
      return false;
    }
    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
    if (processes == null) {
      return false;
    }
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      // Only the process whose name equals the package name counts; other processes of the app are
      // never checked.
      if (process.processName.equals(context.getPackageName())) {
        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
      }
    }
    return false;
  }
}
