/*
 * Adapts GestureDetector's listener to a single scroll method. Scroll events are forwarded to the
 * ScrollListener, while taps, presses and flings are ignored.
 */
package app.drawview.scroll;

import android.view.GestureDetector;
import android.view.MotionEvent;

// 滚动手势适配器
public final class ScrollGestureAdapter implements GestureDetector.OnGestureListener {

    public ScrollListener scrollListener;

    public ScrollGestureAdapter(ScrollListener scrollListener) { this.scrollListener = scrollListener; }

    /**
     * Returning true makes the detector report the down event as handled.
     */
    @Override
    public boolean onDown(MotionEvent e) { return true; }

    /**
     * Flings are not consumed, so no momentum scrolling follows a release.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The last two arguments are the distances moved since the previous scroll event, as
        // GestureDetector defines them.
        return scrollListener.onScroll(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) { }

    @Override
    public void onShowPress(MotionEvent e) { }

    @Override
    public boolean onSingleTapUp(MotionEvent e) { return false; }

    // 滚动监听器接口
    public interface ScrollListener {

        boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }
}
