/*
 * Image view for the floating button that tracks a red-icon flag plus its current and first
 * laid-out width. showRedIcon sets the flag, loads the red bitmap and a Paint on first use, then
 * requests a redraw; hideRedIcon clears the flag and redraws but keeps the loaded bitmap.
 */
package com.kwai.sdk.combus.view.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.util.ResourceUtil;

public class FloatImageView extends ImageView {

    private static final int RED_ICON_PADDING = ViewUtil.dp2px(2.0F);
    private boolean showRedIcon = false;
    /**
     * Loaded lazily by showRedIcon and reused on later calls; null until the first call.
     */
    private Bitmap bitmap = null;
    private Paint paint = null;
    private final Matrix normalMatrix = new Matrix();

    private int width;
    private int firstInitWidth;


    public FloatImageView(Context context) {
        super(context);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideRedIcon() {
        this.showRedIcon = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        // remember the width from the first layout pass
        if (firstInitWidth == 0) {
            // A first pass with zero width leaves this at 0, so the first nonzero width is the one
            // kept.
            firstInitWidth = width;
        }
    }

    public void showRedIcon() {
        showRedIcon = true;
        // The resource lookup and decode run only once, so repeated showRedIcon calls just set the
        // flag and redraw.
        if (this.bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtil.getDrawableId(getContext(), "kwai_sdk_person_red"));
        }
        if (this.paint == null) {
            paint = new Paint();
        }
        invalidate();
    }
}
