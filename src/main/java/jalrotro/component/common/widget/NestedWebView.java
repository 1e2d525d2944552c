package jalrotro.component.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * WebView that reports vertical drags to a nested scrolling parent, so the parent can consume or
 * follow the scroll.
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Helper class to dispatch nested scroll events to the parent.
     */
    public NestedScrollingChildHelper nestedScrollHelper;

    /**
     * Stores scroll offset information.
     */
    public final int[] scrollOffset = new int[2];

    /**
     * Stores consumed scroll offset information.
     */
    public final int[] scrollConsumed = new int[2];

    /**
     * Tracks last touch event
     */
    public int lastMotionY;

    /**
     * Accumulated vertical offset applied to the events.
     */
    public int nestedYOffset;

    public NestedWebView(Context context) {
        super(context);
        initView();
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Set nested helper class
     */
    public final void initView() {
        // Must run before any override below is used, since they all dereference the helper.
        nestedScrollHelper = new NestedScrollingChildHelper(this);
        // make sure nested scrolling is enabled
        setNestedScrollingEnabled(true);
    }

    /**
     * Dispatch fling event
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Dispatch pre-fling event
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Dispatch event pre-scroll event
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * Dispatch scroll event
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Return whether we have scroll parent
     */
    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    /**
     * Returns whether scroll is enabled
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    /**
     * Handles the touch event and dispatches nested scroll events
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated shift from the parent.
            nestedYOffset = 0;
        }

        // Read before the shift below, so lastMotionY tracks raw coordinates.
        int eventY = (int) event.getY();
        // Shifts the copy made above by the distance the view has moved during this gesture.
        trackedEvent.offsetLocation(0, nestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // event on down so track location
                lastMotionY = eventY;
                // start nested scrolling
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up. Example: lastMotionY 500 and eventY 470 give
                // 30.
                int deltaY = lastMotionY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // The parent scrolled first; only what it left over reaches the WebView.
                    deltaY -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }

                int oldY = getScrollY();
                // Compensates for the view moving in the window. Example: eventY 500 with
                // scrollOffset[1] -30 stores 530.
                lastMotionY = eventY - scrollOffset[1];

                // Only drags toward the top take this path. The WebView scroll stops at 0 and the
                // rest goes to the parent as unconsumed. Example: oldY 20 and deltaY -50 give
                // newScrollY 0 and dyUnconsumed -30.
                if (deltaY < 0) {
                    int newScrollY = Math.max(0, oldY + deltaY);
                    int dyConsumed = newScrollY - oldY;
                    int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, newScrollY - dyUnconsumed, 0, dyUnconsumed, scrollOffset)) {
                        lastMotionY -= scrollOffset[1];
                        trackedEvent.offsetLocation(0, scrollOffset[1]);
                        nestedYOffset += scrollOffset[1];
                    }
                }

                // let WebView handle the adjusted event, then release the copy
                result = super.onTouchEvent(trackedEvent);
                trackedEvent.recycle();
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger ends the nested scroll for this gesture.
            case MotionEvent.ACTION_POINTER_DOWN: {
                stopNestedScroll();
                result = super.onTouchEvent(trackedEvent);
                break;
            }

            default: {
                result = super.onTouchEvent(trackedEvent);
            }
        }
        // Actions not listed, such as ACTION_POINTER_UP, reach the WebView but not the helper.
        return result;
    }

    /**
     * Set NestedScrolling enabled state
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Start new nested scroll
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    /**
     * Stop nested scroll
     */
    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }
}
