/*
 * A WebView that can round any of its four corners by clearing the pixels outside a rounded
 * rectangle after normal drawing. Each corner flag and the radius feed cornerRadii, recomputed on
 * every setter, and onDraw uses it with the size taken in onMeasure. It also refuses back
 * navigation when the only earlier entry has no host.
 */
package com.kwai.sdk.combus.web;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

public class CornersWebView extends WebView {
    private int scrollX;

    private int scrollY = 0;

    private boolean leftTopCorner;

    private boolean rightTopCorner;

    private boolean leftBottomCorner;

    private boolean rightBottomCorner;

    private int viewWidth;

    private int viewHeight;

    /**
     * Four x/y radius pairs in addRoundRect order: top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] cornerRadii = new float[]{
            0, 0, 0, 0, 0, 0, 0, 0
    };
    private int radius = 0;

    public CornersWebView(Context context) {
        super(context);
    }

    private Paint createClearPaint() {
        Paint clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return clearPaint;
    }


    @Override
    public boolean canGoBack() {
        // a first history entry without a host does not count as a page to go back to
        WebBackForwardList webBackForwardList = copyBackForwardList();
        if (webBackForwardList.getCurrentIndex() == 1) {
            WebHistoryItem item = webBackForwardList.getItemAtIndex(0);
            if (item == null || TextUtils.isEmpty(item.getUrl()) || TextUtils.isEmpty(Uri.parse(item.getUrl()).getHost())) {
                return false;
            }
        }
        return super.canGoBack();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leftTopCorner || rightTopCorner || leftBottomCorner || rightBottomCorner) {
            // With every corner flag set but a zero radius, nothing is cleared.
            if (radius == 0) {
                return;
            }
            // The rectangle is shifted by the scroll offset so the rounded mask stays on the
            // visible area while the page scrolls.
            scrollX = getScrollX();
            scrollY = getScrollY();

            Path path = new Path();
            // The inverse fill covers everything outside the rounded rectangle, which the CLEAR
            // paint then erases to transparent.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            RectF rectF = new RectF(scrollX, scrollY, scrollX + viewWidth, scrollY + viewHeight);
            path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, createClearPaint());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stored here because onDraw needs the measured size of the visible area.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setLeftBottomCorner(boolean leftBottomCorner) {
        this.leftBottomCorner = leftBottomCorner;
        updateCornerRadii();
    }

    public void setLeftTopCorner(boolean leftTopCorner) {
        this.leftTopCorner = leftTopCorner;
        updateCornerRadii();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateCornerRadii();
    }

    /**
     * Example: radius 12 with only leftTopCorner set gives 12, 12, 0, 0, 0, 0, 0, 0. A later
     * setRadius rewrites every enabled pair, so setters may be called in any order.
     */
    private void updateCornerRadii() {
        if (leftTopCorner) {
            cornerRadii[0] = cornerRadii[1] = radius;
        } else {
            cornerRadii[0] = cornerRadii[1] = 0;
        }
        if (rightTopCorner) {
            cornerRadii[2] = cornerRadii[3] = radius;
        } else {
            cornerRadii[2] = cornerRadii[3] = 0;
        }
        if (rightBottomCorner) {
            cornerRadii[4] = cornerRadii[5] = radius;
        } else {
            cornerRadii[4] = cornerRadii[5] = 0;
        }
        if (leftBottomCorner) {
            cornerRadii[6] = cornerRadii[7] = radius;
        } else {
            cornerRadii[6] = cornerRadii[7] = 0;
        }
    }

    public void setRightBottomCorner(boolean rightBottomCorner) {
        this.rightBottomCorner = rightBottomCorner;
        updateCornerRadii();
    }

    public void setRightTopCorner(boolean rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
        updateCornerRadii();
    }

}
