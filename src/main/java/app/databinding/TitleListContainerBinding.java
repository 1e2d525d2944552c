/*
 * Holds the views of a titled list screen as final public fields on a ViewDataBinding: a title
 * bar, a FrameLayout around a pull-to-refresh list and a load widget, and a permission container
 * with two texts. PermissionListBinding finds them by id and passes them in. The constructor
 * stores each reference after ViewDataBinding sets up the root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

public abstract class TitleListContainerBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout flListContainer;
    @NonNull
    public final LinearLayout llPermissionContainer;
    @NonNull
    public final ListItemLoadWidget loadWidget;
    @NonNull
    public final PullToRefreshCustomRecyclerView pullToRefreshList;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvGetNow;
    @NonNull
    public final TextView tvGetPermission;

    /**
     * tvGetNow and tvGetPermission are both TextView, so only their position keeps them apart;
     * PermissionListBinding passes slot 7 first and then slot 6.
     */
    public TitleListContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
                                        , FrameLayout flListContainer
                                        , LinearLayout llPermissionContainer
                                        , ListItemLoadWidget loadWidget
                                        , PullToRefreshCustomRecyclerView pullToRefreshList
                                        , TitleBar titleBar
                                        , TextView tvGetNow
                                        , TextView tvGetPermission
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flListContainer = flListContainer;
        this.llPermissionContainer = llPermissionContainer;
        this.loadWidget = loadWidget;
        this.pullToRefreshList = pullToRefreshList;
        this.titleBar = titleBar;
        this.tvGetNow = tvGetNow;
        this.tvGetPermission = tvGetPermission;
    }
}
