/*
 * Holds the two views a loading list needs, a list load widget and a pull-to-refresh recycler
 * view, fixed as final fields after the data binding parent has been set up with the root view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;

public abstract class LoadListBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final ListItemLoadWidget loadWidget;
    @NonNull
    public final PullToRefreshCustomRecyclerView listView;

    public LoadListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ListItemLoadWidget loadWidget
        , PullToRefreshCustomRecyclerView listView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadWidget = loadWidget;
        this.listView = listView;
    }

}
