/*
 * Adapts a ScaleGestureDetector to a one-method ZoomListener that receives only the scale factor.
 */
package app.drawview.scale;

import android.view.ScaleGestureDetector;

// 缩放手势监听，把每次的缩放因子交给 ZoomListener
public class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final ZoomListener listener;

    public ZoomGestureListener(ZoomListener listener) { this.listener = listener; }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false makes the detector keep accumulating the span until a factor is
        // consumed.
        return listener.onScale(detector.getScaleFactor());
    }

    public interface ZoomListener {
        boolean onScale(float scaleFactor);
    }
}
