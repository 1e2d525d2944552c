/*
 * Tracks a content rectangle and a viewport rectangle, and moves the viewport on two-finger
 * scrolls while keeping it inside the content. The content size is set once and rescaled by zoom,
 * and the viewport size comes from setViewportSize. Each change is pushed to the ScrollCallback
 * with the handler's own RectF objects.
 */
package app.drawview.scroll;

import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

// 滚动处理器
public class ScrollHandler implements ScrollGestureAdapter.ScrollListener {

    public final ScrollCallback callback;
    public float contentWidth;
    public float contentHeight;
    public RectF viewport = new RectF();
    /**
     * Only right and bottom are ever written, so left and top stay 0, and width and height equal
     * the scaled content size.
     */
    public RectF contentBounds = new RectF();

    public ScrollHandler(ScrollCallback callback) { this.callback = callback; }

    // 判断是否两指
    public final boolean isTwoFingers(MotionEvent e) {
        // Requires exactly two pointers; one or three fingers do not scroll.
        return MotionEventCompat.getPointerCount(e) == 2;
    }

    // 缩放内容
    public void zoom(float scale) {
        // Scaling starts from the size given to setContentSize, so repeated zooms do not compound.
        // For example, 1000 wide at scale 1.5 gives 1500.
        contentBounds.right = contentWidth * scale;
        contentBounds.bottom = contentHeight * scale;
        callback.onContentChanged(contentBounds);
    }

    // 设置内容大小
    public void setContentSize(int width, int height) {
        contentWidth = width;
        contentBounds.right = width;
        contentHeight = height;
        contentBounds.bottom = height;
        callback.onContentChanged(contentBounds);
    }

    // 设置视口大小
    public void setViewportSize(int width, int height) {
        viewport.right = width;
        viewport.bottom = height;
        callback.onViewportChanged(viewport);
    }

    // 滚动视口
    public final void scrollViewport(float left, float top) {
        float vw = viewport.width();
        float vh = viewport.height();
        // If the content is narrower than the viewport, the upper limit goes negative and the
        // outer max pins left to 0.
        left = Math.max(0, Math.min(left, contentBounds.width() - vw));
        // The second argument is used as the viewport's bottom edge, clamped between the viewport
        // height and the content height. For example, a 400x300 viewport, 1000x800 content and
        // arguments 700 and 900 give a viewport of (600, 500, 1000, 800).
        top = Math.max(0 + vh, Math.min(top, contentBounds.height()));
        viewport.set(left, top - vh, left + vw, top);
        callback.onViewportChanged(viewport);
    }

    // 滚动事件
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector's distances are positive when the finger moves left or up, so adding
        // them moves the viewport the opposite way across the content.
        if (isTwoFingers(e2)) {
            scrollViewport(viewport.left + distanceX, viewport.bottom + distanceY);
        }

        // Returns true for every scroll, including one-finger scrolls that move nothing.
        return true;
    }
}
