/*
 * Abstract binding class for a location search screen that holds thirteen non-null views: a title
 * bar, search layouts with an input field and search and clear icons, a cover layout, a
 * pull-to-refresh list with its load widget, and a location area with image, tip and refresh text.
 * LocationSearchLayoutBindingImpl supplies them by casting slots of its bindings array.
 */
package social.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.component.common.widget.PullToRefreshCustomRecyclerView;
import jalrotro.component.common.widget.TitleBar;

public abstract class LocationSearchLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ListItemLoadWidget loadWidget;

    @NonNull
    public final ImageView locationImage;

    @NonNull
    public final EditText locationInput;

    @NonNull
    public final TextView locationRefresh;

    @NonNull
    public final TextView locationTip;

    @NonNull
    public final LinearLayout locationView;

    @NonNull
    public final PullToRefreshCustomRecyclerView pullToRefreshList;

    @NonNull
    public final LinearLayout searchCoverLayout;

    @NonNull
    public final RelativeLayout searchLayout;

    @NonNull
    public final ImageView searchRealClear;

    @NonNull
    public final LinearLayout searchRealLayout;

    @NonNull
    public final ImageView searchRealSearch;

    @NonNull
    public final TitleBar titleBar;

    /**
     * The argument order here differs from the slot order in the Impl's bindings array, so each
     * argument in the Impl is matched to its parameter by position and cast.
     */
    public LocationSearchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ListItemLoadWidget loadWidget, ImageView locationImage, EditText locationInput,
                                          TextView locationRefresh, TextView locationTip, LinearLayout locationView,
                                          PullToRefreshCustomRecyclerView pullToRefreshList, LinearLayout searchCoverLayout, RelativeLayout searchLayout,
                                          ImageView searchRealClear, LinearLayout searchRealLayout, ImageView searchRealSearch,
                                          TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadWidget = loadWidget;
        this.locationImage = locationImage;
        this.locationInput = locationInput;
        this.locationRefresh = locationRefresh;
        this.locationTip = locationTip;
        this.locationView = locationView;
        this.pullToRefreshList = pullToRefreshList;
        this.searchCoverLayout = searchCoverLayout;
        this.searchLayout = searchLayout;
        this.searchRealClear = searchRealClear;
        this.searchRealLayout = searchRealLayout;
        this.searchRealSearch = searchRealSearch;
        this.titleBar = titleBar;
    }

}
