/*
 * Classifies an AppBarLayout's scroll offset as expanded, collapsed or in between, and reports it
 * to an optional callback on every offset change.
 */
package jalrotro.ui.events;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    // 1 = fully expanded, 2 = fully collapsed, 3 = in between
    public int state = 2;

    public OffsetCallback callback;

    public AppBarOffsetListener(OffsetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // An offset of 0 means expanded, and an absolute offset at or beyond the total scroll
        // range means collapsed. When the range is 0, an offset of 0 still counts as expanded
        // because that branch is tested first.
        if (verticalOffset == 0) {
            if (state != 1) {
                state = 1;
            }
        } else if (Math.abs(verticalOffset) >= totalScrollRange) {
            if (state != 2) {
                state = 2;
            }
        } else {
            if (state != 3) {
                state = 3;
            }
        }
        // The callback fires on every offset change, not only when the state changes, and also
        // receives the raw offset and the range.
        if (callback != null) {
            callback.onStateChanged(state, appBarLayout, verticalOffset, totalScrollRange);
        }
    }

    public interface OffsetCallback {
        void onStateChanged(int state, AppBarLayout appBarLayout, int verticalOffset, int totalScrollRange);
    }
}
