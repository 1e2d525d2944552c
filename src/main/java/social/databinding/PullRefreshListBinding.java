/*
 * Abstract binding holding final references to three views: a ListItemLoadWidget, a
 * PullToRefreshCustomRecyclerView and a FrameLayout root. A subclass finds them and passes them to
 * the constructor, which forwards its first three arguments to ViewDataBinding.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PullRefreshListBinding extends ViewDataBinding {
    @NonNull
    public final jalrotro.component.common.widget.ListItemLoadWidget loadWidget;
    @NonNull
    public final jalrotro.component.common.widget.PullToRefreshCustomRecyclerView pullToRefreshList;
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    /**
     * Views come in field order, with the root last.
     */
    public PullRefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , jalrotro.component.common.widget.ListItemLoadWidget loadWidget
        , jalrotro.component.common.widget.PullToRefreshCustomRecyclerView pullToRefreshList
        , android.widget.FrameLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadWidget = loadWidget;
        this.pullToRefreshList = pullToRefreshList;
        this.rootLayout = rootLayout;
    }

}
