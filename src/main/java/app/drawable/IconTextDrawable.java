/*
 * Draws a centred string over a filled shape with an optional stroked outline, all inside
 * getBounds(). The Builder collects plain values, and the constructor copies them into three
 * anti-aliased paints once, so later Builder changes don't reach a built drawable. draw only reads
 * those paints. Alpha and the colour filter are applied to all three paints alike.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A short text (a topic's first character) centred on a filled rectangle, optionally with
 * rounded corners and a border. Built with IconTextDrawable.builder().
 */
public class IconTextDrawable extends Drawable {
    public final String text;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float cornerRadius;
    public final float borderWidth;

    public IconTextDrawable(Builder builder) {
        // A null text becomes empty, so draw always has a string to pass to drawText.
        text = builder.text == null ? "" : builder.text;
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(builder.backgroundColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(builder.borderColor);
        borderPaint.setStrokeWidth(builder.borderWidth);
        // Without roundRect() the radius is 0 and drawRoundRect gives square corners, whatever
        // cornerRadius was set to.
        cornerRadius = builder.rounded ? builder.cornerRadius : 0;
        borderWidth = builder.borderWidth;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF rect = new RectF(bounds);
        if (borderWidth > 0) {
            // A stroke straddles its path, so insetting by half the width keeps it inside the
            // bounds. For bounds 0..100 and width 4, the path runs 2..98 and the stroke covers
            // 0..100.
            rect.inset(borderWidth / 2, borderWidth / 2);
        }
        // The fill shares the inset rectangle, so the outer half of the border, not the fill,
        // reaches the edge of the bounds.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
        if (borderWidth > 0) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
        // This centres the glyphs vertically. Ascent is negative, so with ascent -30 and descent 8
        // the baseline sits 11 px below the centre.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Paint.setAlpha replaces the alpha of each paint's colour, so the alpha of the builder
        // colours is lost once this is called.
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        public String text;
        public int textColor;
        public int textSize;
        public int backgroundColor;
        public boolean rounded;
        public int cornerRadius;
        public int borderWidth;
        public int borderColor;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder textSize(int size) {
            this.textSize = size;
            return this;
        }

        /**
         * Rounded corners, of the radius given to cornerRadius.
         */
        public Builder roundRect() {
            this.rounded = true;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder cornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        public Builder border(int width, int color) {
            this.borderWidth = width;
            this.borderColor = color;
            return this;
        }

        public IconTextDrawable build() {
            return new IconTextDrawable(this);
        }
    }
}
