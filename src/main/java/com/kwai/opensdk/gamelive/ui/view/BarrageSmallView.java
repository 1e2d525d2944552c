/*
 * Shows the most recent barrage as a one-line marquee strip with a trailing icon, and a tap on it
 * asks LiveUIController to show the normal view. The strip fades to 30% opacity ten seconds after
 * its last activity, and any new barrage, visibility change or touch brings it back. Dragging
 * moves it through one of two position models, chosen by the type of its layout params.
 * FrameLayout params keep a top margin and a right-edge margin in mLastTop and mLastEnd. Any other
 * params keep an offset from the right screen edge and a top in mViewX and mViewY, which go to
 * WindowHelper. Screen size, status bar height and touch offsets are cached in fields and
 * refreshed on attach, layout and each touch-down.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.common.view.ViewManager;
import com.kwai.common.view.WindowRootFrameLayout;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.ui.Barrage;
import com.kwai.opensdk.gamelive.ui.IBarrage;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.gamelive.ui.util.UiUtil;
import com.kwai.opensdk.gamelive.ui.util.WindowHelper;

import java.util.List;

public class BarrageSmallView extends LinearLayout implements IBarrage {

    private static final int colorGiftName = Color.parseColor("#AADAFF");
    private static final int colorGiftConten = Color.parseColor("#85EAC1");
    private static int backgroundColor=Color.argb(204, 0, 0, 0);
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Takes alpha from 1 to 0.3; it is started only by traAnim and cancelled in hideDelay.
     */
    private ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 1, 0.3f);
    /**
     * While true, hideDelay returns at once, so no fade can be scheduled in the middle of a drag.
     */
    private boolean mIsTouch = false;
    private boolean mIsFullScreen;
    private Barrage mCurrent;
    private LineText mText;
    private boolean mIsLandscape;

    /**
     * Status bar height, captured on touch-down and used as the smallest allowed top.
     */
    private int mTop;
    private int mWidth;
    /**
     * Distance from the right screen edge to the view's right edge in the window model, computed
     * with mWidth rather than the measured width.
     */
    private int mViewX;
    private int mViewY;
    private int mLastX;
    private int mStartX;
    private int mLastY;
    private int mStartY;
    /**
     * Top margin and right margin in the FrameLayout model. A top of 0 is treated as unset and a
     * negative end as unset.
     */
    private int mLastTop;
    private int mLastEnd;
    /**
     * Offset between where the window really sits on screen and where its params place it,
     * subtracted from raw touch coordinates so drags follow the params' frame.
     */
    private int mLocationDiffX;
    private int mLocationDiffY;
    private int mScreenHeight;
    private int mScreenWidth;
    private Rect mRect = new Rect();

    // Fades the view out after it has been idle
    private Runnable traAnim=new Runnable() {
        @Override
        public void run() {
            // The fade lasts two seconds.
            anim.setDuration(2 * 1000);
            anim.start();

        }
    };


    public BarrageSmallView(Context context) {
        super(context);
        initBarrage();
    }

    public BarrageSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBarrage();
    }

    public BarrageSmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBarrage();
    }


    @Override
    public boolean isLandscape() {
        return mIsLandscape;
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Seeds the screen size and full-screen flag, then reapplies the stored position with a
        // zero delta so the defaults and clamps take effect.
        mScreenHeight = ViewUtil.getScreenHeight(GameLive.getInstance().getContext());
        mScreenWidth = ViewUtil.getScreenWidth(GameLive.getInstance().getContext());
        mIsFullScreen = UiUtil.isFullScreen();
        changeLocation(0, 0);
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePositionOnOrientation();
    }

    /**
     * If the view would extend past the larger of the parent's and the display's size, it is
     * pulled back inside the parent. Example: parent height 1080, view height 100 and mLastTop
     * 1000 give 1100 > 1080, so mLastTop becomes 980. getDisplay needs API 17, hence the version
     * check.
     */
    private void updatePositionOnOrientation() {
        if (getParent() instanceof ViewGroup && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                boolean moved = false;
                if (mLastTop + getHeight() > Math.max(viewGroup.getHeight(), getDisplay().getHeight())) {
                    mLastTop = viewGroup.getHeight() - getHeight();
                    moved = true;
                }
                if (mLastEnd + getWidth() > Math.max(viewGroup.getWidth(), getDisplay().getWidth())) {
                    mLastEnd = viewGroup.getWidth() - getWidth();
                    moved = true;
                }
                if (moved) {
                    changeLocation(0, 0);
                }
            }
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Inside a WindowRootFrameLayout on API 17+ the full display size is used, otherwise the
        // visible window frame, which excludes system bars.
        if (!(getParent() instanceof WindowRootFrameLayout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            getWindowVisibleDisplayFrame(mRect);
            mScreenHeight = mRect.height();
            mScreenWidth = mRect.width();
        }else{
            mScreenHeight = getDisplay().getHeight();
            mScreenWidth = getDisplay().getWidth();
        }
        updatePositionOnOrientation();
    }


    private void initBarrage() {
        // Assumed width of 240dp used by the window-position model.
        mWidth = ViewUtil.dip2px(GameLive.getInstance().getContext(), 240);
        setOrientation(HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        int size = ViewUtil.dip2px(getContext(), 30);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
        // TextView only scrolls a marquee while focused or selected, so reporting focus lets the
        // text scroll without real focus, once per update.
        mText = new LineText(getContext()) {
            @Override
            public boolean isFocused() {
                return true;
            }
        };
        mText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mText.setMarqueeRepeatLimit(1);
        // Zero width with weight 1 gives the text all space left after the 30dp icon.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        textParams.weight = 1;
        mText.setSingleLine();
        mText.setTextSize(14);
        int padding = ViewUtil.dip2px(getContext(), 12);
        mText.setPadding(padding, 0, padding, 0);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        addView(mText, textParams);
        icon.setImageResource(ResUtil.getDrawable(getContext(), "livesdk_zoom_out"));
        addView(icon, iconParams);
        // Starts with the last barrage DataManager holds, so the strip is not empty when created.
        if (mCurrent == null) {
            mCurrent = DataManager.getInstance().getLastBarrager();
            if (mCurrent != null) {
                addBarrage(mCurrent);
            }

        }
        setBackgroundResource(ResUtil.getDrawable(GameLive.getInstance().getContext(),"bg_black_5dp"));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUIController.getController().showNormal();

            }
        });

    }

    @Override
    public void addBarrages(List<Barrage> list) {

    }

    /**
     * Restarts the fade timer and restores full opacity before showing the new text.
     */
    @Override
    public void addBarrage(Barrage barrage) {
        hideDelay();
        setAlpha(1);
        mCurrent = barrage;
        mText.update(barrage);
    }

    @Override
    public void close() {

    }




    /**
     * Any visibility change restores opacity and restarts the ten-second fade timer.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        show();
        hideDelay();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int y;
        int x;
        // Raw coordinates are shifted by the offset measured on the last touch-down.
        y = (int) (event.getRawY() - mLocationDiffY);
        x = (int) (event.getRawX() - mLocationDiffX);
        if (action == MotionEvent.ACTION_DOWN) {
            show();
            // Screen size is refreshed at the start of each gesture, in the same way as onLayout.
            if ((getParent() instanceof WindowRootFrameLayout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
                mScreenHeight = getDisplay().getHeight();
                mScreenWidth = getDisplay().getWidth();
            }else{
                getWindowVisibleDisplayFrame(mRect);
                mScreenHeight = mRect.height();
                mScreenWidth = mRect.width();
            }
            int[] location = new int[2];
            getLocationOnScreen(location);
            // When the window's on-screen top differs from params.y, both offsets are recomputed
            // and the coordinates corrected. Example: location (450, 80), params.y 20, screen
            // width 1080, params.x 30 and params.width 600 give diffY 60 and diffX 450 - (1080 -
            // 30 - 600) = 0.
            if (location[1] > 0) {
                if (getLayoutParams() instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                    if (location[1] != params.y) {
                        mLocationDiffY = location[1] - params.y;
                        mLocationDiffX = location[0] - (mScreenWidth - params.x - params.width);

                        y = (int) (event.getRawY() - mLocationDiffY);
                        x = (int) (event.getRawX() - mLocationDiffX);
                        location[0] -= mLocationDiffX;
                        location[1] -= mLocationDiffY;
                    }
                }
            }
            mIsFullScreen = UiUtil.isFullScreen();
            mTop = ViewUtil.getStatusBarHeight(GameLive.getInstance().getContext());
            mIsTouch = true;
            mLastX = x;
            mStartX = mLastX;
            mLastY = y;
            mStartY = mLastY;
            // Converts the left edge into a distance from the right edge: 1080 - 450 - mWidth.
            mViewX = mScreenWidth - location[0] - mWidth;
            mViewY = location[1];
        } else if (MotionEvent.ACTION_MOVE == action) {
            // Deltas are measured from the previous event, not from the gesture start.
            int dx = x - mLastX;
            int dy = y - mLastY;
            mLastX = x;
            mLastY = y;
            changeLocation(dx, dy);
        } else if (MotionEvent.ACTION_UP == action) {
            boolean isMove = false;
            // A gesture that moved more than 5 px along either axis counts as a drag. Otherwise it
            // is a tap and fires performClick, and false is returned.
            if (Math.abs(x - mStartX) > 5) {
                isMove = true;
            }
            if (Math.abs(y - mStartY) > 5) {
                isMove = true;
            }
            if (!isMove) {
                performClick();
            }
            mIsTouch = false;
            hideDelay();
            return isMove;
        } else if (MotionEvent.ACTION_CANCEL == action) {
            // A cancelled gesture ends touch mode without a click, so the fade can be scheduled
            // again.
            mIsTouch = false;
            hideDelay();
        }
        return true;
    }

    private void changeLocation(int dx, int dy) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            // Unset values fall back to 30.5dp from the right and 48dp from the top.
            if (mLastEnd < 0) {
                mLastEnd = ViewUtil.dip2px(getContext(), 30.5f);
            }
            if (mLastTop == 0) {
                mLastTop = ViewUtil.dip2px(getContext(), 48);
            }
            if (mLastTop + getHeight() > mScreenHeight) {
                mLastTop = mScreenHeight - getHeight();
            }


            int topViewTop = mLastTop + dy;
            // End is a right margin, so dragging right shrinks it: mLastEnd 100 with dx 30 gives
            // 70.
            int endViewEnd = mLastEnd - dx;

            // Top is kept between the status bar height and the screen height minus the view
            // height.
            if (topViewTop <= mTop) {
                topViewTop = mTop;
            } else {
                if (topViewTop > mScreenHeight - getHeight()) {
                    topViewTop = mScreenHeight - getHeight();
                }
            }
            mLastTop = topViewTop;

            // End is kept between 0 and the screen width minus the view width.
            if (endViewEnd <= 0) {
                endViewEnd = 0;
            } else {
                if (endViewEnd > mScreenWidth - getWidth()) {
                    endViewEnd = mScreenWidth - getWidth();
                }
            }
            mLastEnd = endViewEnd;
            // A window root moves the whole window through its IWindow and passes -1 for width and
            // height; any other parent gets new margins.
            if (getParent() instanceof WindowRootFrameLayout) {
                ViewManager.IWindow iWindow = ((WindowRootFrameLayout) getParent()).getIWindow();
                if (iWindow != null) {
                    iWindow.update(mLastEnd, mLastTop, -1, -1);
                }
            } else {
                ((FrameLayout.LayoutParams) params).setMargins(0, mLastTop, mLastEnd, 0);
                setLayoutParams(params);
            }

        } else {

            // Same right-edge reasoning as above; only the left bound, 0, and the width bound are
            // enforced on X.
            mViewX -= dx;
            mViewY += dy;

            if (mViewX < 0) {
                mViewX = 0;
            } else {
                if (mViewX > mScreenWidth - mWidth) {
                    mViewX = mScreenWidth - mWidth;
                }
            }
            // The status-bar bound on Y is applied only in full screen, and Y has no lower-edge
            // bound here.
            if (mViewY < mTop) {
                if (mIsFullScreen) {
                    mViewY = mTop;
                }
            }
            WindowHelper.getInstance().updateLocation(mViewX, mViewY, this);
        }
    }

    /**
     * Clears any pending and running fade before scheduling a new one in ten seconds. Cancelling
     * leaves alpha where it stopped, so callers set it back themselves.
     */
    private void hideDelay() {
        if (mIsTouch) {
            return;
        }
        mHandler.removeCallbacks(traAnim);
        if (anim.isRunning()) {
            anim.cancel();
        }
        mHandler.postDelayed(traAnim, 10 * 1000);
    }

    /**
     * Stops a pending fade from starting and restores full opacity, but does not cancel one
     * already running.
     */
    private void show() {
        mHandler.removeCallbacks(traAnim);
        setAlpha(1);
    }

}
