/*
 * Pull-to-refresh container that decides, per gesture, whether to claim a drag. The down event
 * records where the finger started and clears the sideways flag. Each later move compares the
 * sideways and downward distance from that point. Once a move goes further across than down and
 * past the touch slop, the gesture is marked sideways and every later move is declined, so the
 * children keep it until the next down.
 */
package jalrotro.module.social.dynamicmh.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh around the feed and zone pages. A drag that runs more across than down is left
 * to the tab pager inside instead of starting a refresh.
 */
public class DynamicSwipeRefreshLayout extends SwipeRefreshLayout {
    public final int touchSlop;
    public float startX;
    public float startY;
    public boolean horizontalDrag;

    public DynamicSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public DynamicSwipeRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example: with a slop of 16, a move 20 across and 5 down is sideways; 20 across
                // and 30 down goes to the refresh logic.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
