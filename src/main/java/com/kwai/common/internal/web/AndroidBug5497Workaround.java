/*
 * Watches every global layout of the activity's content child and compares the visible window
 * height with the root view height. While the hidden part is more than a quarter of the root
 * height, the child's height is set to the visible height; otherwise it goes back to MATCH_PARENT.
 * The listener hears only changes between the keyboard-shown and keyboard-hidden states, not every
 * resize.
 */
package com.kwai.common.internal.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen activities do not resize for the soft keyboard; this shrinks the content to the
 * visible area and tells the listener when the keyboard comes and goes.
 */
public class AndroidBug5497Workaround {

    public interface KeyBoardVisibleListener {
        void onChange(boolean visible);
    }

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    private final KeyBoardVisibleListener mListener;
    /**
     * Starts at 0, so the first layout pass always runs the check.
     */
    private int mUsableHeightPrevious;
    private boolean mKeyboardVisible;

    /**
     * Does nothing when the content frame is missing or has no child. The new instance stays
     * reachable through the layout listener it registers.
     */
    public static void assistActivity(Activity activity, KeyBoardVisibleListener listener) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            new AndroidBug5497Workaround(content.getChildAt(0), listener);
        }
    }

    private AndroidBug5497Workaround(View childOfContent, KeyBoardVisibleListener listener) {
        mChildOfContent = childOfContent;
        mListener = listener;
        // The content frame is a FrameLayout, so the child's params are FrameLayout.LayoutParams
        // and their height can be set directly.
        mLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom - visible.top;
        // Skips layout passes where the visible height did not change. Without this, the
        // requestLayout below would trigger the same work on every pass.
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        // For example, with a 2000 px root, a visible height of 1200 hides 800 px, which is more
        // than 500, so the keyboard counts as shown; a visible height of 1900 hides only 100 px,
        // so it does not.
        boolean keyboardVisible = fullHeight - usableHeight > fullHeight / 4;
        mLayoutParams.height = keyboardVisible ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeight;
        if (keyboardVisible != mKeyboardVisible) {
            mKeyboardVisible = keyboardVisible;
            if (mListener != null) {
                mListener.onChange(keyboardVisible);
            }
        }
    }
}
