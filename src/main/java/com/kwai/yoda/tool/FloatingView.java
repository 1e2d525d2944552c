/*
 * Base class for floating panels. On creation it reads the status bar height from the platform's
 * named dimen, makes itself clickable and caches the screen bounds. Clicks go to the optional
 * listener before the normal click handling. The press-time field and the threshold constant are
 * shared with subclasses that detect taps.
 */
package com.kwai.yoda.tool;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * a floating view
 */
public abstract class FloatingView extends FrameLayout {

  /**
   * In milliseconds: subclasses treat a press shorter than this as a click.
   */
  public static final int TOUCH_TIME_THRESHOLD = 150;
  public static final int MARGIN_EDGE = 13;
  public OnFloatViewListener mViewListener;
  public float mOriginalX;
  public float mOriginalY;
  public float mOriginalRawX;
  public float mOriginalRawY;
  public long mLastTouchDownTime;
  public int mScreenWidth;
  public int mScreenHeight;
  public int mStatusBarHeight;

  public FloatingView(Context context) {
    this(context, null);
  }

  public FloatingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Records the view's position, the finger's screen position and the time of the press, for use
   * by a later gesture.
   */
  private void changeOriginalTouchParams(MotionEvent event) {
    mOriginalX = getX();
    mOriginalY = getY();
    mOriginalRawX = event.getRawX();
    mOriginalRawY = event.getRawY();
    mLastTouchDownTime = SystemClock.elapsedRealtime();
  }


  private int getStatusBarHeight(Context context) {
    int result = 0;
    // Looks up the system dimen by name; an id of 0 means it was not found, and the height stays
    // 0.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }


  private void init() {
    mStatusBarHeight = getStatusBarHeight(getContext());
    setClickable(true);
    updateSize();
  }


  /**
   * Returns -1 when the display metrics cannot be read; getScreenWidth does the same.
   */
  public int getScreenHeight(Context context) {
    int screenHeight;
    try {
      screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    } catch (Exception e) {
      e.printStackTrace();
      screenHeight = -1;
    }
    return screenHeight;
  }


  public int getScreenWidth(Context context) {
    int screenWidth;
    try {
      screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    } catch (Exception e) {
      e.printStackTrace();
      screenWidth = -1;
    }
    return screenWidth;
  }

  @Override
  public boolean performClick() {
    if (mViewListener != null) {
      mViewListener.onClick(this);
    }
    return super.performClick();
  }


  /**
   * mScreenWidth is the room left for the view's left edge, which is the screen width minus the
   * view width. In the constructor getWidth is still 0, so on a 1080-pixel screen it holds 1080 -
   * 0 = 1080.
   */
  public void updateSize() {
    mScreenWidth = getScreenWidth(getContext()) - getWidth();
    mScreenHeight = getScreenHeight(getContext());
  }


}
