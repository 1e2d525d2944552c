// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh): a
// vertical layout holding a refreshable view and a loading header above it. Pulling the view down
// while it is at its top shows the header; released far enough it refreshes and calls the
// listener, until onRefreshComplete hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.FrameLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.ProgressLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.0f;
    private static AnimationStyle sLoadingAnimationStyle = AnimationStyle.PROGRESS;

    public enum Mode {
        /**
         * The library's Mode also has BOTH and MANUAL_REFRESH_ONLY; this stub offers only these
         * three.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** Which loading header the views show. */
    public enum AnimationStyle {
        PROGRESS, FRAME;

        LoadingLayout createLoadingLayout(Context context, Mode mode) {
            if (this == FRAME) {
                return new FrameLoadingLayout(context, mode, Orientation.VERTICAL, null, false);
            }
            return new ProgressLoadingLayout(context, mode, Orientation.VERTICAL, null, false);
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = sLoadingAnimationStyle.createLoadingLayout(context, Mode.PULL_FROM_START);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        // The view takes this layout's attributes but not its id.
        mRefreshableView.setId(View.NO_ID);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public static void setLoadingAnimationStyle(AnimationStyle style) {
        sLoadingAnimationStyle = style;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top, so a pull can start. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * Both flags are ignored: this stub always returns its one header, while the library returns a
     * proxy over the header and/or footer layouts that the flags select.
     */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return mHeaderLayout;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header refreshing and calls the refresh listener. */
    public final void setRefreshing() {
        if (!mRefreshing) {
            startRefreshing();
        }
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.reset();
            scrollHeader(0, 0);
        }
    }

    /** Hides the header over the given time, as at the end of a refresh. */
    public final void fakePullDownRefreshingOver(int duration) {
        scrollHeader(0, duration);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int headerHeight = mHeaderLayout.getHeight();
        // The header sits above the visible area until pulled.
        if (getPaddingTop() != -headerHeight) {
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only DISABLED is checked, so PULL_FROM_END behaves like PULL_FROM_START here: every pull
        // runs down from the top. In the library, that mode pulls up from the bottom and shows a
        // footer.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - mInitialY > mTouchSlop && isReadyForPullStart()) {
                    mBeingDragged = true;
                }
                break;
            default:
                mBeingDragged = false;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged || (event.getY() - mInitialY > mTouchSlop && isReadyForPullStart())) {
                    mBeingDragged = true;
                    int pull = Math.round(Math.max(0, event.getY() - mInitialY) / FRICTION);
                    scrollTo(0, -pull);
                    int headerHeight = Math.max(1, mHeaderLayout.getContentSize());
                    mHeaderLayout.onPull(pull / (float) headerHeight);
                    if (pull >= headerHeight) {
                        mHeaderLayout.releaseToRefresh();
                    } else {
                        mHeaderLayout.pullToRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (-getScrollY() >= mHeaderLayout.getContentSize()) {
                        startRefreshing();
                    } else {
                        mHeaderLayout.reset();
                        scrollHeader(0, 0);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startRefreshing() {
        mRefreshing = true;
        mHeaderLayout.refreshing();
        scrollHeader(-mHeaderLayout.getContentSize(), 0);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            // onPullUpToRefresh is never called here, because this stub has no footer and no pull
            // from the end; the library calls it when a pull from the end is released.
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void scrollHeader(final int y, int duration) {
        if (duration <= 0) {
            scrollTo(0, y);
            return;
        }
        final int startY = getScrollY();
        final long start = System.currentTimeMillis();
        final int total = duration;
        post(new Runnable() {
            @Override
            public void run() {
                float fraction = Math.min(1f, (System.currentTimeMillis() - start) / (float) total);
                scrollTo(0, Math.round(startY + (y - startY) * fraction));
                if (fraction < 1f) {
                    postDelayed(this, 16);
                }
            }
        });
    }
}
