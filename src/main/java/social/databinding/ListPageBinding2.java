/*
 * Holds a title bar, a pull-to-refresh list and a load-state widget as final fields, fixed once
 * the constructor runs. ListPageBinding3 fills them from slots 1 to 3 of its mapped view tree.
 */
package social.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

/**
 * A title bar above a pull-to-refresh list and its load state.
 */
public abstract class ListPageBinding2 extends ViewDataBinding {
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final PullToRefreshCustomRecyclerView refreshList;
    @NonNull
    public final ListItemLoadWidget loadWidget;

    /**
     * Forwards component, root and local field count to ViewDataBinding, then stores the three
     * widgets in argument order: title bar, list, load widget.
     */
    public ListPageBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            TitleBar titleBar,
            PullToRefreshCustomRecyclerView refreshList,
            ListItemLoadWidget loadWidget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.refreshList = refreshList;
        this.loadWidget = loadWidget;
    }
}
