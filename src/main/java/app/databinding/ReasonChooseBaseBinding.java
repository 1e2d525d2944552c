/*
 * Holds a divider and two text views, reasonText and chooseText, as final fields. The data binding
 * parent takes the component, root and local field count before the views are stored in parameter
 * order.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jalrotro.component.common.widget.DividinglineView;

public abstract class ReasonChooseBaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final DividinglineView divider;
    @NonNull
    public final TextView reasonText;
    @NonNull
    public final TextView chooseText;

    public ReasonChooseBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DividinglineView divider
        , TextView reasonText
        , TextView chooseText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.reasonText = reasonText;
        this.chooseText = chooseText;
    }

}
