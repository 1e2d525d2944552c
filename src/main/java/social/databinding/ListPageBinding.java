/*
 * Abstract binding class for a list page that holds a RecyclerView, a LoadingWidget and a
 * TitleBar. The constructor forwards the binding component, root and field count to
 * ViewDataBinding and keeps the three views, which a subclass supplies.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jalrotro.component.common.widget.LoadingWidget;
import jalrotro.component.common.widget.TitleBar;

public abstract class ListPageBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LoadingWidget loading;

    @NonNull
    public final TitleBar titleBar;

    public ListPageBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView recyclerView, LoadingWidget loading, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.loading = loading;
        this.titleBar = titleBar;
    }

}
