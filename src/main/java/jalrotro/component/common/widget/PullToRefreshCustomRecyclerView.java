/*
 * Plugs a CustomRecyclerView into the handmark PullToRefreshBase. The base gets its child from
 * createRefreshableView and calls isReadyForPullStart to decide whether a pull may begin.
 */
package jalrotro.component.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh around a CustomRecyclerView, which takes this view's attributes (spanCount,
 * orientation).
 */
public class PullToRefreshCustomRecyclerView extends PullToRefreshBase<CustomRecyclerView> {

    public PullToRefreshCustomRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshCustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CustomRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // Passing attrs lets the child read this view's XML attributes.
        return new CustomRecyclerView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // -1 asks about scrolling up, so a pull starts only when the list is at its top.
        return !getRefreshableView().canScrollVertically(-1);
    }

    public CustomRecyclerView getRecyclerView() {
        return getRefreshableView();
    }
}
