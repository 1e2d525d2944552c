/*
 * Holds a search screen's title bar, pull-to-refresh list and load widget as final fields set once
 * by the constructor. A subclass passes in views it has already found, and the local field count
 * goes to ViewDataBinding.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.SearchTitleBar;

public abstract class SearchListBinding2 extends ViewDataBinding {
    @NonNull
    public final ListItemLoadWidget loadWidget;
    @NonNull
    public final PullToRefreshCustomRecyclerView pullToRefreshList;
    @NonNull
    public final SearchTitleBar titleBar;

    /**
     * The load widget comes first and the title bar last, the reverse of their order on screen as
     * given by the slot numbers in the subclass.
     */
    public SearchListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        ListItemLoadWidget loadWidget, PullToRefreshCustomRecyclerView pullToRefreshList,
        SearchTitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadWidget = loadWidget;
        this.pullToRefreshList = pullToRefreshList;
        this.titleBar = titleBar;
    }
}
