/*
 * Spaces the cells of a grid list: each row's horizontal gap is shared out so every cell gives up
 * the same width, and a vertical gap goes above every row except the first.
 */
package app.playerui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;
    public final int verticalSpacing;

    /**
     * Argument order is span count, then vertical spacing, then horizontal spacing.
     */
    public GridSpacingItemDecoration(int spanCount, int verticalSpacing, int spacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with spanCount 3 and spacing 30: column 0 gets left 0 and right 20, column 1
        // gets 10 and 10, column 2 gets 20 and 0, so each cell loses 20 and neighbouring cells are
        // 30 apart.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Positions below spanCount form the first row and get no top offset, so the grid starts
        // flush with the list top.
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
