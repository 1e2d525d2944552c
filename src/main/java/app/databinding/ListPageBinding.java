/*
 * Holds typed handles to a list page's title bar, its pull-to-refresh recycler and a
 * ListItemLoadWidget. The references are set once through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

public abstract class ListPageBinding extends ViewDataBinding {
    @NonNull
    public final ListItemLoadWidget listWidget;
    @NonNull
    public final PullToRefreshCustomRecyclerView refreshRecycler;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Arguments are matched by position: listWidget, refreshRecycler, titleBar.
     */
    public ListPageBinding(final Object bindingComponent, final View view, final int localFieldCount, final ListItemLoadWidget listWidget, final PullToRefreshCustomRecyclerView refreshRecycler, final TitleBar titleBar) {
        super(bindingComponent, view, localFieldCount);
        this.listWidget = listWidget;
        this.refreshRecycler = refreshRecycler;
        this.titleBar = titleBar;
    }
}
