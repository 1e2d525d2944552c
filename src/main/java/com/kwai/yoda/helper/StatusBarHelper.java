/*
 * Toggles full screen for a window by changing the window flag and the decor view's system UI flag
 * together.
 */
package com.kwai.yoda.helper;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏显示
 */
public class StatusBarHelper {

  /**
   * fullScreen true hides the status bar and lets the page draw under it; false shows it again.
   */
  public static void statusBarFullScreenVisibility(Window window, boolean fullScreen) {
    // With a null window nothing happens.
    if (window == null) {
      return;
    }
    View decor = window.getDecorView();
    if (fullScreen) {
      window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // OR and AND-NOT change only the full screen bit, so other system UI flags already on the
      // decor view stay as they were.
      decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
  }
}
