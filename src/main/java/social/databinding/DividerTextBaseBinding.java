/*
 * Keeps a divider line view and a title text view as public final fields, each set once when a
 * subclass passes in the views it has looked up.
 */
package social.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DividerTextBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final jalrotro.component.common.widget.DividinglineView divider;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * The first three arguments go unchanged to the ViewDataBinding constructor before either view
     * field is set.
     */
    public DividerTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , jalrotro.component.common.widget.DividinglineView divider
            , android.widget.TextView titleText
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.titleText = titleText;
    }

}
