/*
 * Holds typed references to a cancel text view and its enclosing linear layout, set once as final
 * fields after the data binding parent has been set up.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class CancelBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final LinearLayout rootLayout;

    public CancelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cancelButton
        , LinearLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.rootLayout = rootLayout;
    }

}
