/*
 * Abstract binding class that stores the non-null divider view and label TextView it is given,
 * after passing the component, root and field count to ViewDataBinding.
 */
package social.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DividerLabelBinding extends ViewDataBinding {
    @NonNull
    public final View divider;

    @NonNull
    public final TextView label;

    public DividerLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View divider, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.label = label;
    }

}
