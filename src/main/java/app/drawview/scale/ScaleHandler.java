/*
 * Keeps a running zoom factor, multiplies in each incremental factor from the zoom gesture, clamps
 * the result to the configured range and reports it to the callback.
 */
package app.drawview.scale;

// 缩放处理器
public class ScaleHandler implements ZoomGestureListener.ZoomListener {

    public final ScaleCallback callback;
    public float scale = 1.0f;
    /**
     * minScale and maxScale start at 0, so setRange must run before the first gesture or every
     * result clamps to 0.
     */
    public float minScale;
    public float maxScale;

    public ScaleHandler(ScaleCallback callback) { this.callback = callback; }

    // 缩放比例改变
    @Override
    public boolean onScale(float detector) {
        scale *= detector;
        // For example, with range 0.5 to 2, 1 * 1.5 gives 1.5, and a further 1.5 gives 2.25, which
        // is clamped to 2. If min exceeds max, the result is min.
        scale = Math.max(minScale, Math.min(scale, maxScale));
        callback.onScaleChanged(scale);
        return true;
    }

    // 设置缩放范围
    public void setRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }
}
