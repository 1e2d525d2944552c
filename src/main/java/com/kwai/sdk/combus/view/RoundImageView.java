/*
 * Image view that clips its drawing to a rounded rectangle rebuilt on every onDraw. The radius
 * comes from setRadius, or from half the shorter side in circle mode. Both setters invalidate so
 * the new shape shows on the next frame.
 */
package com.kwai.sdk.combus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，setCircle(true) 时裁成圆形
 */
public class RoundImageView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private int radius;
    private boolean circle;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // For a 200x100 view in circle mode r is 50, which gives a pill shape rather than a
        // circle. radius defaults to 0, which is a plain rectangle.
        float r = circle ? Math.min(getWidth(), getHeight()) / 2f : radius;
        clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
        // save and restore keep the clip away from anything drawn after onDraw.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
