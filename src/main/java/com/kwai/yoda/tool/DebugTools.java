/*
 * Keeps one process-wide debug log panel and places it on an activity's content frame. attach
 * clears the panel's log, records the activity, and creates the panel lazily from the application
 * context. It then adds the panel to the activity's content FrameLayout unless the panel is
 * already in a window. appendText forwards colored lines to the panel, and detach or the panel's
 * cancel button takes it off the screen. The panel, its container and the current activity are
 * fields shared on the singleton.
 */
package com.kwai.yoda.tool;

import android.app.Activity;
import androidx.core.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DebugTools {
  public LogcatFloatingView mLogcatFloatingView;
  public Activity mAttachedActivity;
  public FrameLayout mContainer;

  /**
   * Holder idiom: the instance is built only when get first touches this class, and class
   * initialization ensures there is exactly one.
   */
  public static class LazyLoadHolder {
    public static final DebugTools sInstance = new DebugTools();
  }

  public static DebugTools get() {
    return LazyLoadHolder.sInstance;
  }

  /**
   * Lines appended before the first attach are dropped, because the panel does not exist yet.
   */
  public void appendText(int color, String text) {
    if (mLogcatFloatingView != null) {
      mLogcatFloatingView.appendLogInfoItem(new LogInfoItem(text, color));
    }
  }

  /**
   * Returns null for a null activity, and also when the content lookup or the FrameLayout cast
   * throws.
   */
  private FrameLayout getActivityRoot(Activity activity) {
    if (activity == null) {
      return null;
    }
    FrameLayout mContentView;
    try {
      mContentView = (FrameLayout) activity.getWindow().getDecorView()
          .findViewById(android.R.id.content);
    } catch (Exception e) {
      e.printStackTrace();
      mContentView = null;
    }
    return mContentView;
  }

  public void attach(final Activity activity) {
    synchronized (DebugTools.class) {
      if (mLogcatFloatingView != null) {
        mLogcatFloatingView.clearLogInfos();
      }
      mAttachedActivity = activity;
      if (mLogcatFloatingView == null) {
        // Built on the application context so that the same panel can be moved between activities.
        mLogcatFloatingView = new LogcatFloatingView(ApplicationUtil.get().getApplicationContext());
        mLogcatFloatingView.setLayoutParams(getParams());
      }
      // If the panel is already showing in some window, it stays where it is; only the log was
      // cleared and the activity recorded.
      if (ViewCompat.isAttachedToWindow(mLogcatFloatingView)) {
        return;
      }
      final FrameLayout activityRoot = getActivityRoot(activity);
      if (activityRoot == null) {
        return;
      }
      mContainer = activityRoot;

      // A view can have only one parent, so the panel is removed from its old container before it
      // is added here.
      if (mLogcatFloatingView.getParent() != null) {
        ViewGroup floatingParent = (ViewGroup) mLogcatFloatingView.getParent();
        floatingParent.removeView(mLogcatFloatingView);
      }

      if (mLogcatFloatingView.getCancelButton() != null) {
        mLogcatFloatingView.getCancelButton().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            detach(activity);
          }
        });
      }
      mContainer.addView(mLogcatFloatingView);
    }
  }

  public void detach(Activity activity) {
    if (mLogcatFloatingView != null) {
      mLogcatFloatingView.clearLogInfos();
    }
    mAttachedActivity = activity;
    FrameLayout contentView = getActivityRoot(activity);
    if (mLogcatFloatingView != null) {
      if (contentView == null) {
        return;
      }
      if (ViewCompat.isAttachedToWindow(mLogcatFloatingView)) {
        contentView.removeView(mLogcatFloatingView);
      }
    }
    // The container reference is dropped only when it is the content frame of the activity being
    // detached.
    if (mContainer == contentView) {
      mContainer = null;
    }
  }

  private DebugTools() {
  }

  private FrameLayout.LayoutParams getParams() {
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Anchors the panel to the bottom-left corner; the top and right margins keep their current
    // values.
    lp.gravity = Gravity.START | Gravity.BOTTOM;
    lp.setMargins(0, lp.topMargin, lp.rightMargin, 0);
    return lp;
  }
}
