/*
 * Holds the three views of a list page: its title bar, its pull-to-refresh list and its load
 * widget. A subclass finds them in a layout and passes them to the constructor. The fields are
 * final, so they stay fixed for the binding's lifetime.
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
public abstract class VTitlebarListPageBaseBinding extends ViewDataBinding {
    @NonNull
    public final ListItemLoadWidget loadWidget;
    @NonNull
    public final PullToRefreshCustomRecyclerView pullToRefreshList;
    @NonNull
    public final TitleBar vTitlebar;

    public VTitlebarListPageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ListItemLoadWidget loadWidget,
            PullToRefreshCustomRecyclerView pullToRefreshList,
            TitleBar vTitlebar) {
        // The base class is set up before the fields are assigned, as Java requires.
        super(_bindingComponent, _root, _localFieldCount);
        this.loadWidget = loadWidget;
        this.pullToRefreshList = pullToRefreshList;
        this.vTitlebar = vTitlebar;
    }
}
