/*
 * Holds a cancel text view and a linear layout as final fields, set right after the data binding
 * parent has been given the component, root view and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class RootCancelBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final LinearLayout rootLayout;

    public RootCancelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cancelButton
        , LinearLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.rootLayout = rootLayout;
    }

}
