/*
 * Provides a loading header that shows a progress indicator in place of the header image. The
 * constructor makes the progress view visible and hides the image. onLoadingDrawableSet clears and
 * hides the image whenever a loading drawable is assigned. Every pull, release, refresh and reset
 * hook is empty, so this class makes no visual change as the state moves on.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

@SuppressLint({"ViewConstructor"})
public class ProgressLoadingLayout extends LoadingLayout {
    public static final int FLIP_ANIMATION_DURATION = 150;

    public ProgressLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean loadingOnBottom) {
        super(context, mode, scrollDirection, attrs, loadingOnBottom);
        this.mHeaderProgress.setVisibility(View.VISIBLE);
        this.mHeaderImage.setVisibility(View.INVISIBLE);
    }

    // Picks an image rotation from the pull mode and orientation. Pulling from start gives 0
    // degrees when vertical or 270 when horizontal. Pulling from end gives 180 when vertical or 90
    // when horizontal, and any other mode gives 0.
    private float getDrawableRotationAngle() {
        switch (this.mMode) {
            case PULL_FROM_START:
                if (this.mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
                    return 270.0f;
                }
                return 0.0f;
            case PULL_FROM_END:
                if (this.mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
                    return 90.0f;
                }
                return 180.0f;
            default:
                return 0.0f;
        }
    }

    public int getDefaultDrawableResId() {
        return R.drawable.default_ptr_flip;
    }

    public void onLoadingDrawableSet(Drawable imageDrawable) {
        // Removing the drawable as well as hiding the view leaves nothing to draw even if the
        // image is later made visible.
        this.mHeaderImage.setImageDrawable(null);
        this.mHeaderImage.setVisibility(View.INVISIBLE);
    }

    public void onPullImpl(float scaleOfLayout) {
    }

    public void pullToRefreshImpl() {
    }

    public void refreshingImpl() {
    }

    public void releaseToRefreshImpl() {
    }

    public void resetImpl() {
    }
}
