/*
 * Holds typed references to a list page's title bar, pull-to-refresh list and load widget for
 * subclasses to fill; it adds no binding logic.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

public abstract class ListPageBaseBinding extends ViewDataBinding {

    @NonNull
    public final ListItemLoadWidget listLoadWidget;
    @NonNull
    public final PullToRefreshCustomRecyclerView pullRefreshList;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Subclasses pass the load widget, then the list, then the title bar, the reverse of how their
     * id tables number them.
     */
    public ListPageBaseBinding(Object bindingComponent, View root, int localFieldCount,
                               ListItemLoadWidget listLoadWidget,
                               PullToRefreshCustomRecyclerView pullRefreshList,
                               TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.listLoadWidget = listLoadWidget;
        this.pullRefreshList = pullRefreshList;
        this.titleBar = titleBar;
    }
}
