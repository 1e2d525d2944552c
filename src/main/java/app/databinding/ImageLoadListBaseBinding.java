/*
 * Holds typed references for a screen with a title bar, a pull-to-refresh recycler list, a list
 * load widget, an image and a relative layout root. All five are final and set once in the
 * constructor, after the data binding parent has been given the component, root view and local
 * field count.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

public abstract class ImageLoadListBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final ListItemLoadWidget loadWidget;
    @NonNull
    public final PullToRefreshCustomRecyclerView listView;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TitleBar titleBar;

    public ImageLoadListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView image
        , ListItemLoadWidget loadWidget
        , PullToRefreshCustomRecyclerView listView
        , RelativeLayout rootLayout
        , TitleBar titleBar
        ) {
        // Java requires the parent call first, so the view fields are still unset while it runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.loadWidget = loadWidget;
        this.listView = listView;
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
    }

}
