/*
 * Holds a place row's name and address text views as final fields, set once by the constructor.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a place row: its name and address.
 */
public abstract class LocationItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView locationName;
    @NonNull
    public final TextView locationAddress;

    /**
     * Both arguments are TextViews, name first then address, so only their order tells them apart.
     */
    public LocationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView locationName,
            TextView locationAddress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.locationName = locationName;
        this.locationAddress = locationAddress;
    }
}
