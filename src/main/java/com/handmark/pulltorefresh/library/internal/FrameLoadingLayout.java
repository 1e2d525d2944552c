/*
 * Provides a loading header that plays a frame animation while refreshing rather than reacting to
 * pull distance. The constructor loads the animated drawable into the header image and hides the
 * text area. refreshingImpl starts that animation, and resetImpl makes the image visible and
 * clears any view animation on it. The pull and release hooks do nothing.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class FrameLoadingLayout extends LoadingLayout {
    private AnimationDrawable animationDrawable;

    public FrameLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs, boolean loadingOnBottom) {
        super(context, mode, scrollDirection, attrs, loadingOnBottom);
        this.mHeaderImage.setImageResource(R.drawable.header_refresh_anim);
        // The cast needs header_refresh_anim to resolve to an AnimationDrawable; otherwise
        // construction throws ClassCastException.
        this.animationDrawable = (AnimationDrawable) this.mHeaderImage.getDrawable();
        this.mTextLayout.setVisibility(View.GONE);
    }

    public int getDefaultDrawableResId() {
        return R.drawable.pull_down_01;
    }

    public void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    public void onPullImpl(float scaleOfLayout) {
    }

    public void pullToRefreshImpl() {
    }

    public void refreshingImpl() {
        // Starts the drawable cached in the constructor, so it relies on the header image not
        // having been given another drawable since.
        this.animationDrawable.start();
    }

    public void releaseToRefreshImpl() {
    }

    public void resetImpl() {
        this.mHeaderImage.setVisibility(View.VISIBLE);
        this.mHeaderImage.clearAnimation();
    }
}
