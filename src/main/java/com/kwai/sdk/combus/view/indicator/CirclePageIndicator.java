/*
 * Draws one dot per adapter page, centred in the view. The pager's current item is drawn in opaque
 * white and the rest in half-transparent white. setViewPager stores the pager and registers a
 * page-change listener that redraws on every selection.
 */
package com.kwai.sdk.combus.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.kwai.sdk.combus.util.ViewUtil;

/**
 * ViewPager 的圆点指示器，当前页的圆点为实心
 */
public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Requires setViewPager to have been called first, since viewPager is used without a null
     * check.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = ViewUtil.dp2px(3);
        float gap = radius * 4;
        // Centres the row of dots. With r of 6px the gap is 24px, so three dots in a 300px view
        // start at (300 - 48) / 2 = 126 and have centres at 126, 150 and 174.
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, cy, radius, i == viewPager.getCurrentItem() ? fillPaint : strokePaint);
        }
    }
}
