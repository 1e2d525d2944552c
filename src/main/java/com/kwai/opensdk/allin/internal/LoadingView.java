/*
 * Draws a spinning arc over a rounded translucent square, shown in an activity inside its own
 * FrameLayout wrapper, 60dp square and centered. The wrapper is built at construction; show()
 * attaches it on the UI thread and removeSelf() detaches it, while onDraw keeps scheduling its own
 * repaint every 30 ms for as long as it is drawn.
 */
package com.kwai.opensdk.allin.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kwai.common.utils.ThreadUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.common.view.ViewManager;

/**
 * loading view
 */
public class LoadingView extends View {
    /**
     * Wrapper holding this view; it is what ViewManager attaches and detaches, not the view
     * itself.
     */
    private FrameLayout frameLayout;
    private Paint mPaint;
    private Paint mBackPaint;
    private RectF mRectF;
    private RectF mCircleRectF;
    private int mWidth;
    private int mHeight;
    private float mArcWidth;
    private float maxAngle = 0.0f;
    private int COLOR_CIRCLE = Color.WHITE;
    private int COLOR_BACKGROUND = Color.parseColor("#88000000");
    private boolean canceledOnTouchOutside;
    /**
     * Construction time in milliseconds, which lets any tap dismiss the spinner once 20 seconds
     * have passed.
     */
    private long showTime;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public LoadingView(Context context, int mColorCircle, int mColorBackground) {
        super(context);
        COLOR_CIRCLE = mColorCircle;
        COLOR_BACKGROUND = mColorBackground;
        initAttrs(context, null);
    }

    private int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 2.75 gives
        // 8.25 + 0.5 = 8.75, stored as 8.
        return (int) ((dp * density) + 0.5f);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        mArcWidth = dip2px(context, 3);
        mPaint = new Paint();
        mBackPaint = new Paint();
        mBackPaint.setColor(COLOR_BACKGROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mArcWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtil.dip2px(context, 60), ViewUtil.dip2px(context, 60));
        params.gravity = Gravity.CENTER;

        frameLayout.addView(this, params);
        showTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw background
        canvas.drawRoundRect(mRectF, 10.0f, 10.0f, mBackPaint);

        canvas.save();
        // Rotation is maxAngle divided by 360, so the canvas tilts by at most about 2 degrees;
        // most visible motion comes from the arc's moving start angle.
        float rotateY = maxAngle / 360 * 1.0f;
        canvas.rotate(rotateY, mWidth / 2, mHeight / 2);
        canvas.drawArc(mCircleRectF, maxAngle, 360 - maxAngle, false, mPaint);
        canvas.restore();
        // Reset is checked before the increment, so drawn angles run 0, 10, ... 720, 730, and the
        // frame after 730 starts again at 10.
        if (maxAngle > 360 * 2) {
            maxAngle = 0;
        }
        maxAngle += 10;
        // repost
        postInvalidateDelayed(30);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHeight = getHeight();
        mRectF = new RectF(0, 0, mWidth, mHeight);
        // Insetting four stroke widths on every side keeps the round-capped stroke inside the box,
        // e.g. a 120px square with a 6px stroke gives a circle from 24 to 96.
        mCircleRectF = new RectF(4f * mArcWidth, 4f * mArcWidth, mWidth - 4f * mArcWidth, mHeight - 4f * mArcWidth);
        mPaint.setColor(COLOR_CIRCLE);
    }

    public void removeSelf() {
        // Posted to the UI thread so removeSelf() can be called from any thread; detaching passes
        // a null activity, and the wrapper is hidden afterwards.
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                frameLayout.removeView(LoadingView.this);
                ViewManager.getInstance().detachedActivity(null, frameLayout);
                frameLayout.setVisibility(GONE);
            }
        });
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    private void addToViewGroup(Activity activity) {
        // With a null activity no listener is set and nothing is attached, so the spinner never
        // appears.
        if (activity != null) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the wrapper dismisses it only when outside cancel is allowed or
                    // more than 20 seconds have passed since construction.
                    if (canceledOnTouchOutside || System.currentTimeMillis() - showTime > 20 * 1000) {
                        removeSelf();
                    }
                }
            });
            ViewManager.getInstance().attachActivity(activity, frameLayout);
        }
    }

    /**
     * Returns at once so the caller can later call removeSelf(); attaching happens in a UI-thread
     * task.
     */
    public static LoadingView show(final Activity activity, final boolean canCanceledOnTouchOutside) {
        final LoadingView view = new LoadingView(activity);
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                view.setCanceledOnTouchOutside(canCanceledOnTouchOutside);
                view.addToViewGroup(activity);
            }
        });
        return view;
    }

}
