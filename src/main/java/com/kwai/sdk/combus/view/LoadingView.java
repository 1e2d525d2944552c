/*
 * Shows a spinning-arc loading indicator inside a full-screen FrameLayout that is attached to an
 * Activity through ViewManager. Construction creates the paints, puts this view centred at 60dp by
 * 60dp inside the layout, and records the show time. The static show factory then sets the dismiss
 * flag and attaches the layout. onSizeChanged must run before onDraw because it creates the
 * rectangles that onDraw uses. Each onDraw schedules the next frame, so the animation runs until
 * removeSelf takes the view out of the layout.
 */
package com.kwai.sdk.combus.view;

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

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.KwaiUtils;

/**
 * Loading View
 */
public class LoadingView extends View {

    /**
     * Arc colour. The four-argument constructor can replace it before initAttrs runs, and
     * onSizeChanged applies it to the arc paint.
     */
    private int COLOR_CIRCLE = Color.WHITE;
    private int COLOR_BACKGROUND = Color.parseColor("#88000000");
    private float mArcWidth;
    private int mWidth;
    private int mHeight;
    private RectF mRectF;
    private RectF mCircleRectF;
    private Paint mPaint;
    private Paint mBackPaint;
    /**
     * Animation phase in degrees: onDraw adds 10 per frame and resets it to 0 once it passes 720.
     */
    private float maxAngle = 0;
    private boolean canceledOnTouchOutside;
    private FrameLayout frameLayout;
    /**
     * Set in initAttrs, so it marks construction time. The outside-click handler uses it to allow
     * dismissal after 20 seconds.
     */
    private long showTime;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor reaches initAttrs, which creates the paints and
     * the host FrameLayout.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);

    }

    /**
     * This constructor sets the colour fields before calling initAttrs, so the paints pick up
     * the custom colours.
     */
    public LoadingView(Context context, int color_circle, int color_background) {
        super(context);
        COLOR_CIRCLE = color_circle;
        COLOR_BACKGROUND = color_background;
        initAttrs(context, null);
    }

    private void addToViewGroup(Activity activity) {
        if (activity == null) {
            return;
        }
        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout closes on a click if the flag is set, or if more than 20000 ms have
                // passed since showTime, even when the flag is false.
                if (canceledOnTouchOutside || System.currentTimeMillis() - showTime > 20 * 1000) {
                    removeSelf();
                }
            }
        });
        ViewManager.getInstance().attachActivity(activity, frameLayout);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel. For example, at density 2.75,
        // 3dp gives 8.25 + 0.5, which truncates to 8.
        return (int) (dpValue * scale + 0.5f);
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
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtil.dp2px(60), ViewUtil.dp2px(60));
        params.gravity = Gravity.CENTER;
        // The host layout owns this view; addToViewGroup attaches the layout, not the view itself.
        frameLayout.addView(this, params);
        showTime = System.currentTimeMillis();
    }

    public static LoadingView show(Activity activity, boolean canceledOnTouchOutside) {
        LoadingView loadingView = new LoadingView(activity);
        loadingView.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingView.addToViewGroup(activity);
        return loadingView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mRectF is null until onSizeChanged has run.
        canvas.drawRoundRect(mRectF, 10, 10, mBackPaint);
        canvas.save();
        // Rotates by maxAngle/360 degrees about the centre, which is only a small tilt: at
        // maxAngle 360 it is 1 degree.
        canvas.rotate(maxAngle / 360, mWidth / 2, mHeight / 2);
        // The arc starts at maxAngle and sweeps 360 - maxAngle. For example, at 100 it starts at
        // 100 degrees and sweeps 260.
        canvas.drawArc(mCircleRectF, maxAngle, 360 - maxAngle, false, mPaint);
        canvas.restore();
        if (maxAngle > 720) {
            maxAngle = 0f;
        }
        maxAngle += 10;
        // Requests the next frame about 30 ms later, which keeps the animation looping.
        postInvalidateDelayed(30);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHeight = getHeight();
        mRectF = new RectF(0, 0, mWidth, mHeight);
        // Insets the arc bounds by four stroke widths on each side. For example, with an 8px
        // stroke the arc sits 32px inside the view on every edge.
        mCircleRectF = new RectF(4 * mArcWidth, 4 * mArcWidth, mWidth - 4 * mArcWidth, mHeight - 4 * mArcWidth);
        mPaint.setColor(COLOR_CIRCLE);
    }

    public void removeSelf() {
        Logger2.log("loading,", "remove loading");
        // Posted to the main thread so callers on any thread can dismiss; the removal, detach and
        // hide all run together.
        KwaiUtils.runOnMainThread(new Runnable() {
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
}
