/*
 * Exposes a load widget, a NestedScrollView and a pull-to-refresh list from one layout as final
 * public fields on a ViewDataBinding. A subclass finds these views and passes them in. The
 * constructor only stores them after ViewDataBinding sets up the binding on the root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.MHLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;

public abstract class LoadScrollBaseBinding extends ViewDataBinding {

    @NonNull
    public final MHLoadWidget loadWidget;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final PullToRefreshCustomRecyclerView refreshList;

    public LoadScrollBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
                                    , MHLoadWidget loadWidget
                                    , NestedScrollView scrollView
                                    , PullToRefreshCustomRecyclerView refreshList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadWidget = loadWidget;
        this.scrollView = scrollView;
        this.refreshList = refreshList;
    }
}
