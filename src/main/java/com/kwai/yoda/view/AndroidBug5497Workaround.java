/*
 * Keeps a view's height equal to the bottom edge of the window's visible display frame,
 * re-checking on every global layout pass so the view follows that frame as it changes.
 */
package com.kwai.yoda.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {
  public ViewGroup.LayoutParams frameLayoutParams;
  public View mChildOfContent;

  public int usableHeightPrevious;

  public AndroidBug5497Workaround(View view) {
    if (view != null) {
      mChildOfContent = view;
      mChildOfContent.getViewTreeObserver()
              .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                  possiblyResizeChildOfContent();
                }
              });
      frameLayoutParams = mChildOfContent.getLayoutParams();
    }
  }

  /**
   * The listener registered in the constructor holds the instance, so the new object need not be
   * kept; a null view registers nothing.
   */
  public static void assistActivity(View view) {
    new AndroidBug5497Workaround(view);
  }

  private int computeUsableHeight() {
    Rect r = new Rect();
    mChildOfContent.getWindowVisibleDisplayFrame(r);
    return (r.bottom);
  }

  private void possiblyResizeChildOfContent() {
    int usableHeightNow = computeUsableHeight();

    // usableHeightPrevious starts at 0, so the first layout with a nonzero bottom always sets the
    // height; later passes relayout only on a change, e.g. 1920 to 1100.
    if (usableHeightNow != usableHeightPrevious) {
      frameLayoutParams.height = usableHeightNow;
      mChildOfContent.requestLayout();
      usableHeightPrevious = usableHeightNow;
    }
  }
}
