/*
 * Makes an ImageView zoomable by drawing it through a matrix built from two parts. baseMatrix fits
 * the image centred in the padded view, and suppMatrix holds the user's zoom and pan on top of it.
 * Gestures change only suppMatrix, and applyMatrix combines the two into drawMatrix and sets it on
 * the view. A size change rebuilds the fit and resets the zoom.
 */
package app.widget.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放查看：图片先按比例居中放入控件，双指缩放（1 到 3 倍）、双击在 1 倍和 2 倍间切换、
 * 放大后可拖动，单击回调 OnViewTapListener
 */
public class ZoomAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * The ceiling for getScale, which is measured relative to the fitted image and not to the
     * bitmap's pixels.
     */
    public static final float MAX_SCALE = 3f;
    public static final float DOUBLE_TAP_SCALE = 2f;

    public final ImageView imageView;
    /**
     * Fits the drawable into the view. Only update sets it.
     */
    public final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan. A reset returns it to the plain fit at scale 1.
     */
    public final Matrix suppMatrix = new Matrix();
    /**
     * Reused on every apply so that no new Matrix is created per gesture frame.
     */
    public final Matrix drawMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public OnViewTapListener viewTapListener;

    public ZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        // MATRIX scale type is required for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 2.5 with factor 1.5 the product 3.75 is over the limit, so the
                // factor becomes 3/2.5 = 1.2, giving exactly 3.
                float scale = getScale();
                float factor = detector.getScaleFactor();
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor <= 1f) {
                    // Shrinking to 1 or below snaps back to the plain fit, dropping any pan,
                    // instead of zooming out below the fitted size.
                    suppMatrix.reset();
                    applyMatrix();
                    return true;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(ZoomAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From 1.5 the target is 2, so the factor is 2/1.5 ≈ 1.33 about the tap point. At
                // 2 or above, including 3, the view returns to 1.
                float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                if (target == 1f) {
                    suppMatrix.reset();
                } else {
                    float factor = target / getScale();
                    suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags only pan the image when it is zoomed in. At scale 1 they are consumed
                // without moving anything.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * 图片或控件大小变化后调用：重新按比例居中放入，并回到 1 倍
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Reads only the x scale of suppMatrix. This holds because every change applies the same
     * factor to x and y.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public final void applyMatrix() {
        // Base is applied first and supp after it, so zoom and pan act in view coordinates on the
        // already fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时拦住父控件（翻页）的滑动
        if (v.getParent() != null) {
            // The parent may intercept only when the image is at scale 1 and a single finger is
            // down. This lets a pager swipe away an unzoomed image without taking the gestures of
            // a zoomed one.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Returning true claims the whole touch stream so that both detectors see the later moves
        // and the up event.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Called only when the width or height actually changes. A plain move keeps the current
        // zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
