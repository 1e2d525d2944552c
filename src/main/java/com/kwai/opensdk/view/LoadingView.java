/*
 * Shows a modal loading indicator: a spinning arc drawn over a translucent rounded square. Each
 * constructor wraps the view, centred at 60x60 dp, in its own FrameLayout. show() attaches that
 * container full-size to the activity's decor view, and removeSelf() takes it away again. onDraw
 * schedules its own redraw every 30 ms, so the animation keeps running while the view is shown.
 */
package com.kwai.opensdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ThreadUtil;

public class LoadingView extends View {
    private Paint mPaint;
    private Paint mBackPaint;
    private RectF mRectF;
    private RectF mCircleRectF;
    private int mWidth;
    private int mHeight;
    private float mArcWidth;
    /**
     * Default colours; the three-argument constructor replaces both before initAttrs applies the
     * background colour.
     */
    private int COLOR_CIRCLE = Color.WHITE;
    private int COLOR_BACKGROUND = Color.parseColor("#88000000");
    /**
     * Arc start angle in degrees, advanced by 10 each frame and wrapped back once it passes 720.
     */
    private float maxAngle = 0;
    private FrameLayout frameLayout;
    /**
     * Construction time, used to allow dismissal by tap once 20 seconds have passed.
     */
    private long showTime;
    private boolean canceledOnTouchOutside;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, int colorCircle, int colorBackground) {
        super(context);
        this.COLOR_CIRCLE = colorCircle;
        this.COLOR_BACKGROUND = colorBackground;
        initAttrs(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5, truncated to 8.
        return (int) (dipValue * scale + 0.5f);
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
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DataUtil.dip2px(context, 60), DataUtil.dip2px(context, 60));
        params.gravity = Gravity.CENTER;

        // The view adds itself to its own container during construction, so every instance already
        // has a parent.
        frameLayout.addView(this, params);
        showTime = System.currentTimeMillis();
    }

    public static LoadingView show(final Activity activity, final boolean canceledOnTouchOutside) {
        final LoadingView view = new LoadingView(activity);
        // The flag is set and the container attached inside the Runnable passed to
        // ThreadUtil.executeUI, while the view is returned right away.
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                view.setCanceledOnTouchOutside(canceledOnTouchOutside);
                view.addToViewGroup((ViewGroup) activity.getWindow().getDecorView());
            }
        });
        return view;
    }

    private void addToViewGroup(ViewGroup viewGroup) {
        if (viewGroup != null) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping dismisses only if cancelable or after 20000 ms; for example, a tap
                    // 25 s after creation removes a non-cancelable loader.
                    if (canceledOnTouchOutside || (System.currentTimeMillis() - showTime) > 20 * 1000) {
                        removeSelf();
                    }
                }
            });
            // Sized to the whole decor view and given a click listener, the container takes taps
            // anywhere in the window.
            viewGroup.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mRectF, 10, 10, mBackPaint);
        canvas.save();
        // The rotation is only maxAngle/360 degrees, so at 720 the canvas turns just 2 degrees.
        canvas.rotate(maxAngle / 360, mWidth / 2, mHeight / 2);
        // The arc starts at maxAngle and sweeps 360 - maxAngle: at 100 it sweeps 260, and at 500
        // the sweep is -140.
        canvas.drawArc(mCircleRectF, maxAngle, 360 - maxAngle, false, mPaint);
        canvas.restore();
        // The angle runs 0, 10, ..., 730; after drawing at 730 it resets to 0 and then becomes 10.
        if (maxAngle > 720) {
            maxAngle = 0;
        }

        maxAngle += 10;
        // Requests the next frame 30 ms later, which keeps the animation going.
        postInvalidateDelayed(30);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = getWidth();
        mHeight = getHeight();

        mRectF = new RectF(0, 0, mWidth, mHeight);
        // The arc is inset by four stroke widths on each side; with a 60 dp view and a 3 dp
        // stroke, that leaves a 36 dp circle.
        mCircleRectF = new RectF(mArcWidth * 4, mArcWidth * 4, mWidth - mArcWidth * 4, mHeight - mArcWidth * 4);
        mPaint.setColor(COLOR_CIRCLE);

    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void removeSelf() {
        ThreadUtil.executeUI(new Runnable() {
            @Override
            public void run() {
                // Detaches this view from its container, then removes the container from its
                // parent, or hides the container if it was never attached.
                frameLayout.removeView(LoadingView.this);
                if (frameLayout.getParent() != null) {
                    ((ViewGroup) frameLayout.getParent()).removeView(frameLayout);
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
