/*
 * An ImageSpan that draws its drawable vertically centered on the text line instead of sitting on
 * the baseline. getCachedDrawable supplies the drawable to both getSize and draw, sizing it either
 * as a square matching the line height or as a fixed rectangle. getSize reports the drawable's
 * width and copies the paint's metrics, so the image never changes the line height.
 */
package com.kwai.opensdk.gamelive.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CenterImageSpan extends ImageSpan {

    private WeakReference<Drawable> mDrawableRef;

    /**
     * When true, the drawable becomes a square whose side equals the paint's line spacing.
     */
    private boolean mFitTextLine = true;
    private android.graphics.Rect mImageRect;

    public CenterImageSpan(Drawable d, String source) {
        super(d, source, ALIGN_BASELINE);
    }

    /**
     * Your drawable will change height and width to match text line and its text size
     */
    public CenterImageSpan setFitTextLine(boolean fitToText) {
        mFitTextLine = fitToText;
        return this;
    }

    /**
     * Define image rect, to take arbitrary bounds
     */
    public void setImageRect(int width, int height) {
        mFitTextLine = false;
        mImageRect = new android.graphics.Rect(0, 0, width, height);
    }

    /**
     * Get cached drawable or obtain it
     */
    private Drawable getCachedDrawable(Paint paint) {
        // define drawable
        Drawable d = null;
        // The drawable is held only weakly. Bounds are set only when it is fetched again, so a
        // drawable already cached keeps the bounds from the earlier fetch. With neither fit nor a
        // rect, the drawable keeps its own bounds.
        boolean badDrawable = true;

        // Get the cached drawable
        if (mDrawableRef != null) {
            d = mDrawableRef.get();
            if (d != null) {
                badDrawable = false;
            }
        }

        // Get the original drawable to apply bounds
        if (badDrawable) {
            d = getDrawable();
            if (mFitTextLine) {
                d.setBounds(new android.graphics.Rect(0, 0, paint.getFontMetricsInt(null), paint.getFontMetricsInt(null)));
            } else if (mImageRect != null) {
                d.setBounds(mImageRect);
            }
            mDrawableRef = new WeakReference<Drawable>(d);
        }
        return d;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable(paint);

        if (paint instanceof TextPaint) {
            final TextPaint textPaint = (TextPaint) paint;
            d.setState(textPaint.drawableState);
        }

        Paint.FontMetricsInt fmPaint = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fmPaint);

        // y + ascent is the top of the text line; half the gap between line spacing and image
        // height is added to center it. Example: spacing 40 and image 30 adds 5.
        int transY = y + fmPaint.ascent;

        //Center hack
        transY += (paint.getFontMetricsInt(null) - (d.getBounds().bottom - d.getBounds().top)) / 2;

        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable(paint);
        android.graphics.Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fmPaint);
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        // The bounds' right edge serves as the span width, which assumes the bounds start at x = 0
        // as the ones set here do.
        return rect.right;
    }
}
