/*
 * Abstract binding class that stores a LinearLayout container and a TextView label, given by a
 * subclass, after passing the component, root and field count to ViewDataBinding.
 */
package social.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleLabelBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView label;

    public SimpleLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout container, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.label = label;
    }

}
