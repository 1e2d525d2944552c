/*
 * Holds the views of the editor's place row: a clear icon, a place icon, the tip text and the row
 * layout. The constructor forwards to ViewDataBinding and stores them as final fields.
 */
package social.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the place row of the post editor.
 */
public abstract class LocationBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView locationClear;
    @NonNull
    public final ImageView locationImg;
    @NonNull
    public final TextView locationTip;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * The two ImageView arguments come first, clear then place image, and share a type, so their
     * order has to be kept by the caller.
     */
    public LocationBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView locationClear,
            ImageView locationImg,
            TextView locationTip,
            LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.locationClear = locationClear;
        this.locationImg = locationImg;
        this.locationTip = locationTip;
        this.rootLayout = rootLayout;
    }
}
