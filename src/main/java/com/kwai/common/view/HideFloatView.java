/*
 * Shows the trash drop target while the floating icon is dragged, using a named layout with a
 * close icon and a tip text. After each layout it records the close icon's screen position, and
 * raw touch coordinates are checked against that rectangle both to highlight it on hover and to
 * report a drop.
 */
package com.kwai.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.common.internal.manager.ResourceManager;

public class HideFloatView extends RelativeLayout {
    /**
     * Screen x and y of the close icon; both stay 0 until the first layout pass.
     */
    int[] location = new int[2];
    ImageView closeIv;
    TextView tipTv;

    public HideFloatView(Context context) {
        super(context);
        init(context);
    }

    public HideFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HideFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Looks up layout and child views by resource name instead of generated ids.
     */
    private void init(Context context) {
        int id = ResourceManager.findLayoutByName(context, "view_kwai_float");
        LayoutInflater.from(context).inflate(id, this, true);
        closeIv = (ImageView) ResourceManager.findViewByName(context, this, "close_iv");
        tipTv = (TextView) ResourceManager.findViewByName(context, this, "tip_tv");
        addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Refreshes the icon position after every layout so hit tests use current screen
                // coordinates.
                closeIv.getLocationOnScreen(location);
            }
        });
    }

    /**
     * Uses the pressed trash image and red tip text while the point is inside the close icon, and
     * the normal image and white text otherwise.
     */
    public void floatViewLocation(float x, float y) {
        if ((x >= location[0] && x <= location[0] + closeIv.getWidth())
                && (y >= location[1] && y <= location[1]
                + closeIv.getHeight())) {
            closeIv.setImageResource(ResourceManager.findDrawableByName(getContext(), "skd_trash_press"));
            tipTv.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        } else {
            closeIv.setImageResource(ResourceManager.findDrawableByName(getContext(), "skd_trash"));
            tipTv.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Bounds are inclusive: with the icon at (400, 2000) and 120 px wide and tall, x 520 and y
     * 2120 still count as inside.
     */
    public boolean isInFloatViewLocation(float x, float y) {
        return (x >= location[0] && x <= location[0] + closeIv.getWidth())
                && (y >= location[1] && y <= location[1]
                + closeIv.getHeight());
    }
}
