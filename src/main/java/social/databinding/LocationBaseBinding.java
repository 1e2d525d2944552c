/*
 * Holds the views of a post list with a location tip: the tip layout with its image, text and
 * retry and settings buttons, a button row, and the refresh list. The constructor forwards
 * component, root and local field count to ViewDataBinding and stores each view as a final field.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import jalrotro.component.common.widget.MHRefreshListWidget;

/**
 * Views of a post list with the location tip shown when location is off.
 */
public abstract class LocationBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llLocationBtn;
    @NonNull
    public final ImageView locationImage;
    @NonNull
    public final TextView retryButton;
    @NonNull
    public final TextView locationTip;
    @NonNull
    public final TextView settingsButton;
    @NonNull
    public final LinearLayout locationTipLayout;
    @NonNull
    public final MHRefreshListWidget dynamicListView;

    /**
     * Three TextView arguments sit next to each other (retry, tip, settings), so a subclass that
     * swaps two of them still compiles but wires the wrong view; the fields take the arguments one
     * to one.
     */
    public LocationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llLocationBtn,
            ImageView locationImage,
            TextView retryButton,
            TextView locationTip,
            TextView settingsButton,
            LinearLayout locationTipLayout,
            MHRefreshListWidget dynamicListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llLocationBtn = llLocationBtn;
        this.locationImage = locationImage;
        this.retryButton = retryButton;
        this.locationTip = locationTip;
        this.settingsButton = settingsButton;
        this.locationTipLayout = locationTipLayout;
        this.dynamicListView = dynamicListView;
    }
}
