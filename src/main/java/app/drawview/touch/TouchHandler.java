/*
 * Turns single-finger touch events into SerializablePath strokes in content coordinates.
 * onTouchEvent maps the first pointer through offset and scale; a down starts a stroke if inside
 * bounds, and a move extends it or ends it on leaving bounds. A second finger cancels the stroke,
 * an up ends it, and each stroke is reported through the TouchCallback. setScale must come before
 * setViewSize, because bounds are divided by the scale in effect at that call.
 */
package app.drawview.touch;

import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

import jalrotro.component.common.widget.drawableview.DrawableViewConfig;
import jalrotro.component.common.widget.drawableview.draw.SerializablePath;

// 触摸事件处理器
public class TouchHandler {

    public SerializablePath currentPath = new SerializablePath();
    public DrawableViewConfig config;
    public TouchCallback callback;
    /**
     * True from a stroke's start until its first in-bounds move, so it marks a stroke that is
     * still a single tap.
     */
    public boolean drawing = false;
    public float scale = 1;
    /**
     * Only right and bottom are set, so left and top stay 0. RectF.contains is false for an empty
     * rectangle, so no stroke starts until setViewSize gives a positive size.
     */
    public RectF bounds = new RectF();
    public RectF offset = new RectF();

    public TouchHandler(TouchCallback cb) { this.callback = cb; }

    // 开始路径
    public final void startPath(float x, float y) {
        if (inBounds(x, y)) {
            drawing = true;
            currentPath = new SerializablePath();

            if (config != null) {
                // Without a config, the path keeps SerializablePath's own default color and width.
                currentPath.setColor(config.getStrokeColor());
                currentPath.setWidth(config.getStrokeWidth());
            }

            currentPath.saveMoveTo(x, y);
            callback.onPathStart(currentPath);
        }
    }

    // 移动路径
    public final void movePath(float x, float y) {
        if (inBounds(x, y)) {
            // Clearing the flag means finishPath adds no extra point for a stroke that has moved.
            drawing = false;

            if (currentPath != null) {
                currentPath.saveLineTo(x, y);
            }
        } else {
            // Leaving bounds ends the stroke at once. Later moves find currentPath null and add
            // nothing until the next down.
            finishPath();
        }
    }

    // 取消路径
    public final void cancelPath() {
        currentPath = null;
        // The stroke is dropped without onPathEnd; the null start tells the callback no stroke is
        // live.
        callback.onPathStart(null);
    }

    // 结束路径
    public final void finishPath() {
        if (currentPath != null) {
            if (drawing) {
                // A tap with no in-bounds move gets savePoint before it is reported.
                currentPath.savePoint();
                drawing = false;
            }

            // The stroke is handed over first, then the field is cleared and the null start is
            // sent.
            callback.onPathEnd(currentPath);
            currentPath = null;
            callback.onPathStart(null);
        }
    }

    // 判断是否在边界内
    public final boolean inBounds(float x, float y) { return bounds.contains(x, y); }

    // 设置视图大小
    public void setViewSize(RectF size) {
        // For example, a view right of 1000 at scale 2 gives a bounds right of 500 in content
        // units.
        bounds.right = size.right / scale;
        bounds.bottom = size.bottom / scale;
    }

    // 设置缩放
    public void setScale(float scale) { this.scale = scale; }

    // 触摸事件
    public void onTouchEvent(MotionEvent event) {
        // Only pointer 0 is read, even for ACTION_POINTER_DOWN. For example, x 100 with
        // offset.left 200 and scale 2 gives 150.
        float x = (MotionEventCompat.getX(event, 0) + offset.left) / scale;
        float y = (MotionEventCompat.getY(event, 0) + offset.top) / scale;

        // Other actions, such as ACTION_CANCEL and ACTION_POINTER_UP, match no case and change
        // nothing.
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                startPath(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                movePath(x, y);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                cancelPath();
                break;

            case MotionEvent.ACTION_UP:
                finishPath();
                break;
        }
    }

    // 设置偏移
    public void setOffset(RectF offset) { this.offset = offset; }

    // 设置配置
    public void setConfig(DrawableViewConfig config) { this.config = config; }
}
