/*
 * An ImageSpan that draws its drawable centered on the text line and reports line metrics that
 * make room for it.
 */
package app.media.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // image to draw
        Drawable b = getDrawable();
        // font metrics of text to be replaced
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Takes the midpoint of the glyph box and subtracts half the drawable height. With y=100,
        // ascent=-30 and descent=10 the midpoint is 90, so a 40 px drawable starts at 70.
        int top2 = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, top2);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when only the width is asked for, and then the metrics are left alone.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            //drawable和字的中心对齐上下边界-0.5倍的字的大小
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drawableCenterBaseLine = (rect.bottom - rect.top) / 2;
            // Centers the drawable a quarter of the font height above the baseline. A 40 px
            // drawable with a 20 px font gives ascent -25 and descent 15.
            fm.ascent = -drawableCenterBaseLine - fontHeight / 4;
            fm.descent = drawableCenterBaseLine - fontHeight / 4;
            fm.top = fm.ascent;
            fm.bottom = drawableCenterBaseLine - fontHeight / 4;

        }
        // The width is the right edge of the bounds, so the bounds must be set before layout or
        // the span takes no space.
        return rect.right;
    }
}
