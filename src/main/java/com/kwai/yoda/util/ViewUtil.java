/*
 * Static helpers the web pages use for pixel sizes, the status bar, the web view's context and
 * fading views. Both dp conversions scale by the display density and round by adding 0.5 before
 * truncating. setStatusBarColor sets the bar's colour and then calls setStatusBarTextColor, which
 * is the only place the icon shade changes.
 */
package com.kwai.yoda.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 视图工具 for the web view pages: sizes, status bar and faded visibility.
 */
public class ViewUtil {

  public static int dip2px(Context context, float dp) {
    // At density 2.75, 10 dp gives 27.5 + 0.5, which truncates to 28 px.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static int getStatusBarHeight(Context context) {
    // Looks up the platform's own dimen by name; if it is not found the id is 0 and the height
    // returned is 0.
    int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
  }

  /**
   * The status bar height in dp, for the page's user agent.
   */
  public static int getStatusBarHeightDP(Context context) {
    return (int) (getStatusBarHeight(context) / context.getResources().getDisplayMetrics().density + 0.5f);
  }

  /**
   * The context a web view is made with: on Android 5.x a fresh configuration context, since the
   * system web view there fails to inflate with an activity's resources; else the context itself.
   */
  public static Context getFixedContext(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return context.createConfigurationContext(new Configuration());
    }
    return context;
  }

  public static void setStatusBarColor(Activity activity, int color, boolean darkText) {
    Window window = activity.getWindow();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // The window must draw system bar backgrounds for the colour set next to show. Below
      // Lollipop neither call exists, so only the text colour step runs.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }
    setStatusBarTextColor(activity, darkText);
  }

  /**
   * Dark icons and text on the status bar, or light ones.
   */
  public static void setStatusBarTextColor(Activity activity, boolean dark) {
    // The light status bar flag exists from Marshmallow on; on earlier versions the icons keep
    // their colour.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decor = activity.getWindow().getDecorView();
    // Starts from the current flags, so only the light status bar bit changes and every other
    // system UI flag is kept.
    int flags = decor.getSystemUiVisibility();
    if (dark) {
      flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    } else {
      flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
    decor.setSystemUiVisibility(flags);
  }

  /**
   * Fades the view in or out over duration ms, then sets the visibility.
   */
  public static void setViewVisibility(final View view, final int visibility, long duration,
      final Animator.AnimatorListener listener) {
    if (view == null) {
      return;
    }
    view.animate().cancel();
    // A fade-in starts from fully transparent, and the view is made visible at once so the rise in
    // alpha can be seen.
    if (visibility == View.VISIBLE) {
      view.setAlpha(0f);
      view.setVisibility(View.VISIBLE);
    }
    view.animate().alpha(visibility == View.VISIBLE ? 1f : 0f).setDuration(duration)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            view.setVisibility(visibility);
            // Alpha goes back to 1 after a fade-out, so a later plain setVisibility(VISIBLE) shows
            // the view opaque.
            view.setAlpha(1f);
            if (listener != null) {
              listener.onAnimationEnd(animation);
            }
          }
        });
  }
}
