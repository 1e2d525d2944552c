/*
 * Lets the user swipe a screen away from its left edge. attachToActivity must run first: it moves
 * the window's first child into this layout, and neither touch method acts until it has. A
 * ViewDragHelper captures that child only on a left-edge touch, keeps it between 0 and the full
 * width, and on release settles it at one end or the other. computeScroll drives the settling
 * frame by frame, and once the content reaches the right edge the activity finishes with no exit
 * animation.
 */
package com.kwai.yoda.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * 滑动返回: wraps the activity's content; dragging it from the left edge past a third of the width
 * finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

  /**
   * With a layout 1080 px wide, a release beyond 360 px finishes the screen; at 360 px or less the
   * content slides back.
   */
  public static final float FINISH_RATIO = 1f / 3;

  public final ViewDragHelper mDragHelper;
  public Activity mActivity;
  public View mContentView;
  public boolean mSwipeBackEnable = true;

  public SwipeBackLayout(Context context) {
    super(context);
    mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
      @Override
      public boolean tryCaptureView(@NonNull View child, int pointerId) {
        // Only the moved content can be dragged, and only when the touch began on the left edge
        // the constructor enables.
        return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
      }

      @Override
      public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
        // Clamps the position so the content never moves left of its start or past the right edge.
        return Math.max(0, Math.min(left, getWidth()));
      }

      @Override
      public int getViewHorizontalDragRange(@NonNull View child) {
        return getWidth();
      }

      @Override
      public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
        boolean finish = releasedChild.getLeft() > getWidth() * FINISH_RATIO;
        mDragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
        invalidate();
      }

      @Override
      public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
        // Runs as settling reaches the full width; the isFinishing check keeps later position
        // updates from calling finish again.
        if (left >= getWidth() && mActivity != null && !mActivity.isFinishing()) {
          mActivity.finish();
          mActivity.overridePendingTransition(0, 0);
        }
      }
    });
    mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
  }

  /**
   * Moves the activity's content into this layout.
   */
  public void attachToActivity(Activity activity) {
    mActivity = activity;
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    if (decor.getChildCount() == 0 || decor.getChildAt(0) == this) {
      return;
    }
    View content = decor.getChildAt(0);
    decor.removeView(content);
    if (content.getBackground() == null) {
      content.setBackgroundColor(Color.WHITE);
    }
    addView(content);
    mContentView = content;
    decor.addView(this);
  }

  public void setSwipeBackEnable(boolean enable) {
    mSwipeBackEnable = enable;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return mSwipeBackEnable && mContentView != null && mDragHelper.shouldInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!mSwipeBackEnable || mContentView == null) {
      return super.onTouchEvent(event);
    }
    mDragHelper.processTouchEvent(event);
    return true;
  }

  @Override
  public void computeScroll() {
    if (mDragHelper.continueSettling(true)) {
      postInvalidateOnAnimation();
    }
  }
}
