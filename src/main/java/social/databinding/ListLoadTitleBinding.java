/*
 * Base for a page with a title bar above a pull-to-refresh list and its load-state widget. The
 * constructor forwards component, root and local field count to ViewDataBinding and stores the
 * three widgets as final fields, never replaced afterwards.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

/**
 * Base for a page of a title bar over a pull-to-refresh list and its load-state widget.
 */
public abstract class ListLoadTitleBinding extends ViewDataBinding {

    @NonNull
    public final ListItemLoadWidget listLoadWidget;
    @NonNull
    public final PullToRefreshCustomRecyclerView listWidget;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Unlike the field order, the arguments run load widget, list, then title bar; a subclass has
     * to pass its mapped views in this order.
     */
    public ListLoadTitleBinding(Object bindingComponent, View root, int localFieldCount,
                                ListItemLoadWidget listLoadWidget,
                                PullToRefreshCustomRecyclerView listWidget,
                                TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.listLoadWidget = listLoadWidget;
        this.listWidget = listWidget;
        this.titleBar = titleBar;
    }
}
