/*
 * Holds the two widgets of a pull-to-refresh list page: the list and the widget that shows its
 * load state. The constructor stores both as final fields, so each binding keeps the same views
 * for its lifetime.
 */
package social.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;

/**
 * A pull-to-refresh list and its load state.
 */
public abstract class ListLoadBinding extends ViewDataBinding {
    @NonNull
    public final PullToRefreshCustomRecyclerView listView;
    @NonNull
    public final ListItemLoadWidget actionHost;

    /**
     * Hands component, root and local field count straight to ViewDataBinding, then keeps each
     * widget exactly as given; nothing checks the arguments for null despite the annotations.
     */
    public ListLoadBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PullToRefreshCustomRecyclerView listView,
            ListItemLoadWidget actionHost) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.actionHost = actionHost;
    }
}
