/*
 * Static helpers that show text or resource toasts, gated by one global switch. Each entry point
 * returns silently for a null context or when enabled is false, and resource ids must be positive.
 * The show, showRes and showText overloads, and the two-argument showToast overloads, only forward
 * to showMessage, showResource or the three-argument showToast. showShort alone uses the centered
 * LayoutToast.
 */
package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

public  class ToastUtil {
  /**
   * Global and mutable: setting it to false silences every helper here.
   */
  public static boolean enabled = true;

  public static void showResource(Context context, int id) {
    if (context == null) {
      return;
    }
    // Ids of 0 or less are dropped here before any toast is built.
    if (enabled && id > 0) {
      CustomToast toast = new CustomToast(context, id, Toast.LENGTH_SHORT);
      toast.show();
    }
  }

  public static void showMessage(Context context, String text) {
    if (context == null) {
      return;
    }
    if (enabled) {
      CustomToast toast = new CustomToast(context, text, Toast.LENGTH_SHORT);
      toast.show();
    }
  }

  public static void showShort(Context context, String text) {
    if (context == null) {
      return;
    }
    if (enabled) {
      // Uses LENGTH_SHORT with LayoutToast, so this toast appears centered.
      LayoutToast toast = new LayoutToast(context, text, Toast.LENGTH_SHORT);
      toast.show();
    }
  }

  public static void showToast(Context context, String content, int duration) {
    if (context == null) {
      return;
    }
    if (enabled) {
      // The caller's duration is passed through, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
      CustomToast toast = new CustomToast(context, content, duration);
      toast.show();
    }
  }

  public static void show(Context context, String text) {
    showMessage(context, text);
  }

  public static void show(Context context, int id) {
    showResource(context, id);
  }

  public static void show(Context context, String text, int duration) {
    showToast(context, text, duration);
  }

  public static void showToast(Context context, String text) {
    showMessage(context, text);
  }

  public static void showToast(Context context, int id) {
    showResource(context, id);
  }

  public static void showRes(Context context, int id) {
    showResource(context, id);
  }

  public static void showText(Context context, String text) {
    showMessage(context, text);
  }
}
