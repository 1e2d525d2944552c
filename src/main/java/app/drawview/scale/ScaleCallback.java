/*
 * Receives the new zoom factor; ScaleHandler calls it with the value after clamping.
 */
package app.drawview.scale;

// 缩放回调接口
public interface ScaleCallback {

    void onScaleChanged(float scale);
}
