/*
 * Abstract binding base with no view fields; it only passes the component, root and observed-field
 * count to ViewDataBinding.
 */
package social.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ContainerBaseBinding extends ViewDataBinding {

    public ContainerBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
